package co.galrovex.ares.cors.processor;

import java.util.List;
import java.util.regex.Pattern;

import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.DefaultCorsProcessor;

/**
 * Custom CORS processor that supports the wildcard (*) shorthand for
 * allowed origins. 
 * 
 * @see co.galrovex.ares.cors.config.CorsConfig
 */
public class WildcardCorsProcessor extends DefaultCorsProcessor {

    /**
     * Override the check origin method so that it supports the use of '*' to
     * allow all origins. 
     * 
     * All other origins to be allowed should be added as 
     * regular expressions.
     * 
     * @param config         CORS configuration
     * @param requestOrigin  the origin address of the incoming request
     * @return a corresponding Access-Control-Allow-Origin header
     */
    @Override
    protected String checkOrigin(CorsConfiguration config, String requestOrigin) {
        List<String> allowedOrigins = config.getAllowedOrigins();
        Boolean allowCredentials = config.getAllowCredentials();
        
        if (!StringUtils.hasText(requestOrigin)) {
            return null;
        }
        
        if (ObjectUtils.isEmpty(allowedOrigins)) {
            return null;
        }

        // check for wildcard, return origin if allowed and enables allow credentials,
        // return '*' if allowed and not allow credentials
        if (allowedOrigins.contains("*")) {
            return (!Boolean.TRUE.equals(allowCredentials)) ? "*" : requestOrigin;
        }

        // otherwise each allowed origin is matched as a regular expression
        for (String allowedOrigin : allowedOrigins) {
            if (Pattern.matches(allowedOrigin, requestOrigin))
                return requestOrigin;
        }
        
        return null;
    }
}
