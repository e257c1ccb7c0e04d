/*
 * Starts Spring contexts with ApplicationContextRunner to check that @EnableAWS adds the
 * properties, client and DynamoDBService beans, and that the service creates, lists and deletes
 * tables. The properties under bb.ares.aws choose environment-variable credentials, region
 * us-east-1 and a local endpoint at localhost:4567. The table test needs a DynamoDB-compatible
 * server listening on that endpoint.
 */
package co.galrovex.ares.aws.service;

import static java.util.Collections.singletonList;
import static org.assertj.core.api.Assertions.assertThat;

import co.galrovex.ares.aws.annotation.EnableAWS;
import co.galrovex.ares.aws.config.AWSProperties;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.EnvironmentVariableCredentialsProvider;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.document.Table;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;

class DynamoDBServiceTest
{
    @EnableAWS
    static class Application
    {
    }

    static class OwnProvider
    {
        @Bean
        AWSCredentialsProvider ownProvider()
        {
            return new EnvironmentVariableCredentialsProvider();
        }
    }

    /**
     * Configuration-properties auto-configuration lets the bb.ares.aws values bind. Each run
     * builds a fresh context from this shared runner.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
        .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
        .withPropertyValues("bb.ares.aws.credentials-provider=env", "bb.ares.aws.region=us-east-1",
            "bb.ares.aws.dynamodb-endpoint=http://localhost:4567");

    @Test
    void createsListsAndDeletesTables()
    {
        runner.withUserConfiguration(Application.class).run(context ->
        {
            DynamoDBService service = context.getBean(DynamoDBService.class);
            for (String name : new String[] {"service-a", "service-b"})
            {
                // A minimal table: string hash key "id" with one read and one write capacity unit.
                service.createTable(new CreateTableRequest(singletonList(new AttributeDefinition("id", "S")), name,
                    singletonList(new KeySchemaElement("id", KeyType.HASH)), new ProvisionedThroughput(1L, 1L)));
            }
            // contains rather than an exact match, because the endpoint may already hold other
            // tables.
            assertThat(service.listTables()).extracting(Table::getTableName).contains("service-a", "service-b");

            service.deleteTable("service-a");
            assertThat(service.listTables()).extracting(Table::getTableName).contains("service-b")
                .doesNotContain("service-a");
        });
    }

    @Test
    void beansComeOnlyWithEnableAWSAndYieldToTheContexts()
    {
        // Without @EnableAWS, none of the three beans exists.
        runner.run(context -> assertThat(context).doesNotHaveBean(AWSProperties.class)
            .doesNotHaveBean(AmazonDynamoDB.class).doesNotHaveBean(DynamoDBService.class));
        // With a user-defined provider present, it is the only provider bean, so the AWS setup
        // backs off instead of adding a second one.
        runner.withUserConfiguration(OwnProvider.class, Application.class).run(context ->
            assertThat(context.getBeansOfType(AWSCredentialsProvider.class)).containsOnlyKeys("ownProvider"));
    }
}
