/*
 * Checks the choices AWSConfig makes from AWSProperties: the credentials provider picked by name,
 * and the DynamoDB endpoint, which is either the configured one or one built from the region. One
 * properties instance is shared and changed step by step, so later steps see earlier settings, and
 * a fresh AWSConfig is built after each change.
 */
package co.galrovex.ares.aws.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.EnvironmentVariableCredentialsProvider;
import com.amazonaws.auth.SystemPropertiesCredentialsProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AWSConfigTest
{
    private final AWSProperties properties = new AWSProperties();

    /**
     * Sets the name and then builds a new AWSConfig, so the provider reflects every property set
     * so far.
     */
    private AWSCredentialsProvider provider(String name)
    {
        properties.setCredentialsProvider(name);
        return new AWSConfig(properties).awsCredentialsProvider();
    }

    @Test
    void providerIsChosenByName(@TempDir Path home) throws Exception
    {
        assertThat(provider("env")).isInstanceOf(EnvironmentVariableCredentialsProvider.class);
        assertThat(provider("system")).isInstanceOf(SystemPropertiesCredentialsProvider.class);
        // Names are case-sensitive: "Env" gives null rather than the environment-variable
        // provider.
        assertThat(provider("Env")).isNull();

        // Port 0 lets the system pick a free port, and the handler returns the same credentials
        // JSON for every path, so the "ecs" provider can be pointed at it through the credentials
        // endpoint.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            byte[] body = "{\"AccessKeyId\":\"ecsKey\",\"SecretAccessKey\":\"s\",\"Expiration\":\"2100-01-01T00:00:00Z\"}"
                .getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        properties.setCredentialsEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        assertThat(provider("ecs").getCredentials().getAWSAccessKeyId()).isEqualTo("ecsKey");
        server.stop(0);

        // The profile provider reads .aws/credentials under user.home, so the file goes in a temp
        // directory and user.home points there; finally restores it so later tests see the real
        // home.
        Files.createDirectories(home.resolve(".aws"));
        Files.write(home.resolve(".aws/credentials"),
            "[other]\naws_access_key_id=otherKey\naws_secret_access_key=s\n".getBytes());
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        properties.setCredentialsProfile("other");
        try
        {
            assertThat(provider("profile").getCredentials().getAWSAccessKeyId()).isEqualTo("otherKey");
        }
        finally
        {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    void endpointIsTheSetOneOrElseTheRegions()
    {
        properties.setRegion("eu-west-1");
        properties.setDynamodbEndpoint("http://localhost:4567");
        assertThat(new AWSConfig(properties).getDynamoDBEndpointConfiguration().getServiceEndpoint())
            .isEqualTo("http://localhost:4567");

        // Empty and null both count as unset and fall back to the regional host, which carries no
        // scheme.
        for (String unset : new String[] {"", null})
        {
            properties.setDynamodbEndpoint(unset);
            assertThat(new AWSConfig(properties).getDynamoDBEndpointConfiguration().getServiceEndpoint())
                .isEqualTo("dynamodb.eu-west-1.amazonaws.com");
        }
    }
}
