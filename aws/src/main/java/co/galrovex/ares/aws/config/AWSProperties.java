/*
 * Holds the settings bound from properties under the bb.ares.aws prefix, for example
 * bb.ares.aws.region, through plain getters and setters; AWSConfig reads them to pick credentials
 * and the DynamoDB endpoint.
 */
package co.galrovex.ares.aws.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("bb.ares.aws")
public class AWSProperties
{
    /**
     * Expected to be env, profile, system or ecs, as matched in AWSConfig.
     */
    private String credentialsProvider;

    /**
     * Read only when the provider is profile.
     */
    private String credentialsProfile;

    /**
     * Read only when the provider is ecs, as the container credentials URL.
     */
    private String credentialsEndpoint;

    /**
     * Serves as the signing region in both endpoint cases.
     */
    private String region;

    /**
     * When null or empty, the endpoint comes from the region instead.
     */
    private String dynamodbEndpoint;

    public String getCredentialsProvider()
    {
        return credentialsProvider;
    }

    public String getCredentialsProfile()
    {
        return credentialsProfile;
    }

    public String getCredentialsEndpoint()
    {
        return credentialsEndpoint;
    }

    public String getRegion()
    {
        return region;
    }

    public String getDynamodbEndpoint()
    {
        return dynamodbEndpoint;
    }

    public void setCredentialsProvider(final String credentialsProvider)
    {
        this.credentialsProvider = credentialsProvider;
    }

    public void setCredentialsProfile(final String credentialsProfile)
    {
        this.credentialsProfile = credentialsProfile;
    }

    public void setCredentialsEndpoint(final String credentialsEndpoint)
    {
        this.credentialsEndpoint = credentialsEndpoint;
    }

    public void setRegion(final String region)
    {
        this.region = region;
    }

    public void setDynamodbEndpoint(final String dynamodbEndpoint)
    {
        this.dynamodbEndpoint = dynamodbEndpoint;
    }
}
