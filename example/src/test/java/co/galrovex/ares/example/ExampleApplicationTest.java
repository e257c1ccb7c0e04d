/*
 * Starts the whole application and sends a CORS preflight to the root path, passing only if the
 * response echoes the requesting origin in Access-Control-Allow-Origin.
 */
package co.galrovex.ares.example;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.RequestEntity;

/**
 * A random port starts a real embedded server, which the injected TestRestTemplate is pointed at.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest
{
    @Autowired
    private TestRestTemplate rest;

    @Test
    void startsAndAnswersAPreflightFromAnAllowedOrigin()
    {
        // An OPTIONS request counts as a preflight only with both Origin and
        // Access-Control-Request-Method, and Void.class discards the body since only headers are
        // checked.
        assertThat(rest.exchange(RequestEntity.options("/").header("Origin", "http://localhost:3000")
            .header("Access-Control-Request-Method", "GET").build(), Void.class).getHeaders()
            .getAccessControlAllowOrigin()).isEqualTo("http://localhost:3000");
    }
}
