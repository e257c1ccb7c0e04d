/*
 * Wraps the injected low-level DynamoDB client in the SDK's document API once, at construction,
 * and forwards table listing, creation and deletion to that wrapper. Each call reaches the service
 * on the caller's thread, and any SDK exception passes to the caller unchanged.
 */
package co.galrovex.ares.aws.service;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.document.DynamoDB;
import com.amazonaws.services.dynamodbv2.document.Table;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * DynamoDBService over the context's AmazonDynamoDB client, through the document API.
 */
@Service
public class DynamoDBServiceImpl implements DynamoDBService
{
    private DynamoDB dynamoDB;

    @Autowired
    public DynamoDBServiceImpl(AmazonDynamoDB amazonDynamoDB)
    {
        this.dynamoDB = new DynamoDB(amazonDynamoDB);
    }

    @Override
    public List<Table> listTables()
    {
        List<Table> tables = new ArrayList<>();
        // The document API returns an iterable that fetches further pages while it is iterated, so
        // copying it here reads every page before the caller gets a plain list.
        dynamoDB.listTables().forEach(tables::add);
        return tables;
    }

    @Override
    public void deleteTable(String tableName)
    {
        // getTable only builds a local handle; the service request happens in delete.
        dynamoDB.getTable(tableName).delete();
    }

    @Override
    public void createTable(CreateTableRequest request)
    {
        dynamoDB.createTable(request);
    }
}
