/*
 * Application subclass that, when the process starts, stores itself and its application context in
 * static fields and creates the app database through DatabaseAdapter.createDatabase.
 */
package com.ixvovik.photoeditor;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;

public class GlobalApplication extends Application {

    private static GlobalApplication mInstance;

    private static Context mContext;

    private RequestQueue mRequestQueue;

    DatabaseAdapter objDb;
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mContext = getApplicationContext();
            mInstance = this;
            objDb = new DatabaseAdapter(getApplicationContext());
            objDb.createDatabase();
        } catch (Exception e) {
            // Startup errors are only printed, so the app keeps running even if creating the
            // database fails.
            e.printStackTrace();
        }
    }

}
