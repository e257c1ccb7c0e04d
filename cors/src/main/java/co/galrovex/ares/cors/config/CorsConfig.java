package co.galrovex.ares.cors.config;

import co.galrovex.ares.cors.processor.WildcardCorsProcessor;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

/**
 * Configuration class that configures CORS.
 * 
 * The allowed origins, methods, headers, exposed headers, credentials and
 * max age are taken from the CORS configuration properties and applied to
 * all paths.
 */
@Configuration
public class CorsConfig {
    private CorsProperties properties;

    @Autowired
    public CorsConfig(CorsProperties properties) {
        this.properties = properties;
    }
    
    /**
     * Get the CORS configuration from CORS configuration properties
     * 
     * @return  CorsConfigurationSource
     */
    private CorsConfigurationSource corsConfigurationSource() {
        CorsConfiguration configuration = new CorsConfiguration();
        configuration.setAllowedOrigins(Arrays.asList(properties.getAllowedOrigins()));
        configuration.setAllowedMethods(Arrays.asList(properties.getAllowedMethods()));
        configuration.setAllowCredentials(properties.isAllowCredentials());
        configuration.setAllowedHeaders(Arrays.asList(properties.getAllowedHeaders()));
        configuration.setExposedHeaders(Arrays.asList(properties.getExposedHeaders()));
        configuration.setMaxAge(properties.getMaxAge());
        UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        source.registerCorsConfiguration("/**", configuration);
        return source;
    }

    /**
     * Add a CorsFilter with the created configuration
     *
     * @return  CorsFilter
     */
    @Bean
    CorsFilter corsFilter() {
        CorsFilter filter = new CorsFilter(corsConfigurationSource());
        filter.setCorsProcessor(new WildcardCorsProcessor());
        return filter;
    }
}
