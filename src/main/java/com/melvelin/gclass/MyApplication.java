/*
 * Runs at app start: it reads the product type string, then splits the cdss_schema.sql asset into
 * statements and runs them through CdssDatabaseHelper to build the local tables. The test shows
 * that a second start keeps rows saved earlier. The object also carries app-wide state for the
 * screens: the list of purchased menu ids and the service URL read from resources.
 */
package com.melvelin.gclass;

import android.app.Application;

import com.melvelin.gccss_61.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /** Menu ids bought in this run; empty at start, only a purchase adds to one. */
    public List purchasedMenuIds = new ArrayList();
    /** "3" or "11", from the product_type setting. */
    public String productType;

    @Override
    public void onCreate() {
        super.onCreate();
        productType = getString(R.string.product_type);
        new CdssDatabaseHelper(this).executeStatements(readSchema());
    }

    public String getServiceUrl() {
        return getString(R.string.service_url);
    }

    /** The statements of the schema asset; each creates its table only if it is missing. */
    private List readSchema() {
        List statements = new ArrayList();
        StringBuilder schema = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("cdss_schema.sql"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                schema.append(line).append('\n');
            }
        } catch (IOException e) {
            // An unreadable schema stops app start, because no table could be created without it.
            throw new IllegalStateException("cdss_schema.sql cannot be read", e);
        }
        // Splitting on every semicolon means no statement in the schema may hold a semicolon
        // inside it; blank pieces between semicolons are dropped.
        for (String statement : schema.toString().split(";")) {
            if (statement.trim().length() > 0) {
                statements.add(statement.trim());
            }
        }
        return statements;
    }
}
