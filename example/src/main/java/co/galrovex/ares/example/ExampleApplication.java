package co.galrovex.ares.example;

import co.galrovex.ares.aws.annotation.EnableAWS;
import co.galrovex.ares.aws.service.DynamoDBService;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Prints the name of each DynamoDB table on start, then serves HTTP behind the CORS filter.
 */
@EnableAWS
@SpringBootApplication
public class ExampleApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    CommandLineRunner printTables(DynamoDBService dynamoDBService)
    {
        return args -> dynamoDBService.listTables().forEach(table -> System.out.println(table.getTableName()));
    }
}
