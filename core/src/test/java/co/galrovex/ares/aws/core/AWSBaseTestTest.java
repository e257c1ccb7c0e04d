package co.galrovex.ares.aws.core;

import static org.assertj.core.api.Assertions.assertThat;

import co.galrovex.ares.aws.config.AWSConfig;

import org.junit.jupiter.api.Test;

/**
 * A caller's test as AWSBaseTest expects it, run against dynalite on localhost:4567.
 */
class AWSBaseTestTest extends AWSBaseTest {

    AWSBaseTestTest() {
        super();
        properties.setCredentialsProvider("env");
        properties.setDynamodbEndpoint("http://localhost:4567");
    }

    @Test
    void listsTablesThroughAClientBuiltFromTheBaseSettings() {
        assertThat(new AWSConfig(properties).dynamoDB().listTables().getTableNames()).isNotNull();
    }
}
