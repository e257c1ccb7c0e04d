/*
 * Abstract base giving each subclass an AWSProperties preset to the "profile" provider, "default"
 * profile and us-east-1 region.
 */
package co.galrovex.ares.aws.core;

import co.galrovex.ares.aws.config.AWSProperties;

public abstract class AWSBaseTest {

    protected AWSProperties properties;

    /**
     * Runs before any subclass constructor body, so subclasses can override these presets
     * afterwards.
     */
    public AWSBaseTest() {
        this.properties = new AWSProperties();
        this.properties.setCredentialsProvider("profile");
        this.properties.setCredentialsProfile("default");
        this.properties.setRegion("us-east-1");
    }

}
