/*
 * Declares DynamoDB table administration: listing all tables, deleting one by name, and creating
 * one from a request.
 */
package co.galrovex.ares.aws.service;

import com.amazonaws.services.dynamodbv2.document.Table;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;

import java.util.List;

public interface DynamoDBService
{
    List<Table> listTables();

    void deleteTable(String tableName);

    void createTable(CreateTableRequest request);
}
