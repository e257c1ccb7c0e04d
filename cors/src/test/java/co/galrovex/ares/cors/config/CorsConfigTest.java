/*
 * Runs requests through a CorsFilter built from CorsProperties, both through auto-configuration
 * with bb.ares.cors properties and by building CorsConfig directly. Mock servlet requests pass
 * through the filter, and the response headers and status show which origin, methods, max age and
 * exposed headers were applied.
 */
package co.galrovex.ares.cors.config;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.filter.CorsFilter;

class CorsConfigTest {

    @EnableAutoConfiguration
    static class Application {
    }

    /**
     * Every request carries Access-Control-Request-Method: POST, so an OPTIONS request with an
     * Origin is a preflight, and a GET is a plain cross-origin request. A null origin leaves the
     * header out, and the filter then treats the request as non-CORS.
     */
    private static MockHttpServletResponse send(CorsFilter filter, String method, String origin) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/any/path");
        if (origin != null) {
            request.addHeader("Origin", origin);
        }
        request.addHeader("Access-Control-Request-Method", "POST");
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, new MockFilterChain());
        return response;
    }

    /**
     * Sends a POST-only preflight against a single allowed-origin rule and requires the status to
     * match the outcome: 200 when the filter granted the origin, 403 when it refused it. Returns
     * the granted origin, or null.
     */
    private static String allowOrigin(boolean allowCredentials, String allowedOrigin, String origin) throws Exception {
        CorsProperties properties = new CorsProperties();
        properties.setAllowedOrigins(new String[] {allowedOrigin});
        properties.setAllowedMethods(new String[] {"POST"});
        properties.setAllowCredentials(allowCredentials);
        MockHttpServletResponse response = send(new CorsConfig(properties).corsFilter(), "OPTIONS", origin);
        assertThat(response.getStatus()).isEqualTo(response.containsHeader("Access-Control-Allow-Origin") ? 200 : 403);
        return response.getHeader("Access-Control-Allow-Origin");
    }

    @Test
    void autoConfiguredFilterAppliesTheSettings() {
        new ApplicationContextRunner().withUserConfiguration(Application.class)
            .withPropertyValues("bb.ares.cors.allowed-origins=https://.*\\.example\\.com",
                "bb.ares.cors.allowed-methods=GET,POST", "bb.ares.cors.exposed-headers=X-Total",
                "bb.ares.cors.max-age=600")
            .run(context -> {
                CorsFilter filter = context.getBean(CorsFilter.class);
                MockHttpServletResponse preflight = send(filter, "OPTIONS", "https://app.example.com");
                // The pattern matches the whole origin, so the exact requesting origin is echoed
                // back.
                assertThat(preflight.getHeader("Access-Control-Allow-Origin")).isEqualTo("https://app.example.com");
                assertThat(preflight.getHeader("Access-Control-Allow-Methods")).isEqualTo("GET,POST");
                assertThat(preflight.getHeader("Access-Control-Max-Age")).isEqualTo("600");
                MockHttpServletResponse get = send(filter, "GET", "https://app.example.com");
                assertThat(get.getHeader("Access-Control-Expose-Headers")).isEqualTo("X-Total");
                // A request without an Origin header gets no CORS headers.
                assertThat(send(filter, "GET", null).getHeader("Access-Control-Allow-Origin")).isNull();
            });
    }

    @Test
    void originRules() throws Exception {
        String origin = "https://app.example.com";
        // With credentials off, "*" is returned as is. With credentials on, the requesting origin
        // is echoed, because CORS does not allow a wildcard together with credentials.
        assertThat(allowOrigin(false, "*", origin)).isEqualTo("*");
        assertThat(allowOrigin(true, "*", origin)).isEqualTo(origin);
        assertThat(allowOrigin(false, "https://.*\\.example\\.com", origin + ".evil.org")).isNull();
    }
}
