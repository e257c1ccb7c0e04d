/*
 * Holds the CORS settings that Spring Boot binds from the bb.ares.cors prefix. The array fields
 * start empty rather than null, so an unset list reads as empty, while maxAge stays null until it
 * is set.
 */
package co.galrovex.ares.cors.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from bb.ares.cors.*, for example bb.ares.cors.allowed-origins.
 */
@Configuration
@ConfigurationProperties("bb.ares.cors")
public class CorsProperties {
    /**
     * '*' for every origin, otherwise regular expressions that must match the whole origin.
     */
    private String[] allowedOrigins = {};

    /**
     * A comma-separated value binds to one entry per item: allowed-methods=GET,POST gives two
     * entries.
     */
    private String[] allowedMethods = {};

    private String[] allowedHeaders = {};

    private String[] exposedHeaders = {};

    /**
     * Defaults to false. The tests show that with true and a "*" origin, the requesting origin is
     * echoed back instead of "*".
     */
    private boolean allowCredentials;

    /**
     * A Long so it can stay null when unset. The value appears unchanged as
     * Access-Control-Max-Age: 600 gives "600".
     */
    private Long maxAge;

    public String[] getAllowedOrigins() {
        return allowedOrigins;
    }

    public String[] getAllowedMethods() {
        return allowedMethods;
    }

    public String[] getAllowedHeaders() {
        return allowedHeaders;
    }

    public String[] getExposedHeaders() {
        return exposedHeaders;
    }

    public boolean isAllowCredentials() {
        return allowCredentials;
    }

    public Long getMaxAge() {
        return maxAge;
    }

    /**
     * Each setter stores the given array as is, without copying.
     */
    public void setAllowedOrigins(final String[] allowedOrigins) {
        this.allowedOrigins = allowedOrigins;
    }

    public void setAllowedMethods(final String[] allowedMethods) {
        this.allowedMethods = allowedMethods;
    }

    public void setAllowedHeaders(final String[] allowedHeaders) {
        this.allowedHeaders = allowedHeaders;
    }

    public void setExposedHeaders(final String[] exposedHeaders) {
        this.exposedHeaders = exposedHeaders;
    }

    public void setAllowCredentials(final boolean allowCredentials) {
        this.allowCredentials = allowCredentials;
    }

    public void setMaxAge(final Long maxAge) {
        this.maxAge = maxAge;
    }
}
