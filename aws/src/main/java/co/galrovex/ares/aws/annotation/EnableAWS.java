/*
 * Annotating a type makes it a Spring component and imports the AWS properties, the DynamoDB
 * client configuration and the DynamoDB service, bringing those beans into the context.
 */
package co.galrovex.ares.aws.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import co.galrovex.ares.aws.config.AWSConfig;
import co.galrovex.ares.aws.config.AWSProperties;
import co.galrovex.ares.aws.service.DynamoDBServiceImpl;

import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

/**
 * Runtime retention lets Spring read the annotation, and with it the imports, by reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
@Import({AWSProperties.class, AWSConfig.class, DynamoDBServiceImpl.class})
public @interface EnableAWS
{
    boolean value() default false;
}
