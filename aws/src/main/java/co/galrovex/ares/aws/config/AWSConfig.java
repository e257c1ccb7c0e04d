/*
 * Builds the DynamoDB clients from the values bound into AWSProperties. Both the blocking and the
 * async client get their credentials from credentialsProvider(), which uses a single provider bean
 * if the context holds one and otherwise builds one from the configured provider name. Both
 * clients share one endpoint setup: an explicit DynamoDB URL if one is set, else the regional
 * service endpoint.
 */
package co.galrovex.ares.aws.config;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.ContainerCredentialsProvider;
import com.amazonaws.auth.EnvironmentVariableCredentialsProvider;
import com.amazonaws.auth.SystemPropertiesCredentialsProvider;
import com.amazonaws.auth.profile.ProfileCredentialsProvider;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.internal.CredentialsEndpointProvider;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsync;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClientBuilder;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClientBuilder;

import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class AWSConfig
{
    /**
     * Accepted values of the credentials provider property, matched exactly and case-sensitively
     * by the switch below.
     */
    private static final String AWS_CREDENTIALS_PROVIDER_ENV = "env";
    private static final String AWS_CREDENTIALS_PROVIDER_PROFILE = "profile";
    private static final String AWS_CREDENTIALS_PROVIDER_SYSTEM = "system";
    private static final String AWS_CREDENTIALS_PROVIDER_ECS = "ecs";

    private AWSProperties properties;

    /**
     * The context's credentials provider, which may be one it already had; null outside a context.
     */
    @Autowired
    private ObjectProvider<AWSCredentialsProvider> credentialsProviders;

    @Autowired
    public AWSConfig(AWSProperties properties)
    {
        this.properties = properties;
    }

    @Bean
    @ConditionalOnMissingBean
    public AWSCredentialsProvider awsCredentialsProvider()
    {
        // The property must be set, because switching on a null String throws
        // NullPointerException; any value other than the four names falls to the default branch
        // and yields null.
        switch (properties.getCredentialsProvider())
        {
            case AWS_CREDENTIALS_PROVIDER_ENV:
                return new EnvironmentVariableCredentialsProvider();
            case AWS_CREDENTIALS_PROVIDER_SYSTEM:
                return new SystemPropertiesCredentialsProvider();
            case AWS_CREDENTIALS_PROVIDER_ECS:
                // The URI is built from the property each time credentials are fetched, so a
                // malformed endpoint shows up as URISyntaxException then rather than at startup.
                CredentialsEndpointProvider credentialsEndpointProvider = new CredentialsEndpointProvider()
                {
                    @Override
                    public URI getCredentialsEndpoint() throws URISyntaxException
                    {
                        return new URI(properties.getCredentialsEndpoint());
                    }
                };
                return new ContainerCredentialsProvider(credentialsEndpointProvider);

            case AWS_CREDENTIALS_PROVIDER_PROFILE:
                return new ProfileCredentialsProvider(properties.getCredentialsProfile());
            default:
                return null;
        }
    }

    /**
     * Marked primary because AmazonDynamoDBAsync extends AmazonDynamoDB, so a plain AmazonDynamoDB
     * injection point would otherwise match both client beans.
     */
    @Bean
    @Primary
    @ConditionalOnMissingBean
    public AmazonDynamoDB dynamoDB()
    {
        return AmazonDynamoDBClientBuilder.standard()
            .withCredentials(credentialsProvider())
            .withEndpointConfiguration(getDynamoDBEndpointConfiguration())
            .build();
    }

    @Bean
    @ConditionalOnMissingBean
    public AmazonDynamoDBAsync dynamoDBAsync()
    {
        return AmazonDynamoDBAsyncClientBuilder
            .standard()
            .withCredentials(credentialsProvider())
            .withEndpointConfiguration(getDynamoDBEndpointConfiguration())
            .build();
    }

    /**
     * getIfUnique falls back to the supplier when the context has zero or several providers; with
     * two registered providers, for example, a new one is built from the properties instead.
     */
    private AWSCredentialsProvider credentialsProvider()
    {
        return credentialsProviders == null
            ? awsCredentialsProvider() : credentialsProviders.getIfUnique(this::awsCredentialsProvider);
    }

    public EndpointConfiguration getDynamoDBEndpointConfiguration()
    {
        String dynamoDBEndpoint = properties.getDynamodbEndpoint();

        // With no explicit endpoint, the region name is resolved to its DynamoDB service URL, e.g.
        // region us-east-1 gives that region's endpoint for the dynamodb prefix.
        if (dynamoDBEndpoint == null || dynamoDBEndpoint.isEmpty())
        {
            return
                new EndpointConfiguration(RegionUtils.getRegion(properties.getRegion())
                    .getServiceEndpoint(AmazonDynamoDB.ENDPOINT_PREFIX), properties.getRegion());
        }

        // An explicit endpoint, such as a local DynamoDB URL, is used as given, and the configured
        // region becomes the signing region.
        return
            new EndpointConfiguration(dynamoDBEndpoint, properties.getRegion());
    }
}
