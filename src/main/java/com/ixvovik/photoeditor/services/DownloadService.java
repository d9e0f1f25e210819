/*
 * Syncs image-category lists from a remote JSON file into the local SQLite database, then stops
 * itself. onCreate builds the prefs, the DatabaseAdapter and a Volley queue, and sends a single
 * GET. On success the five arrays are kept in fields, and DecodeAppSettingData handles them one
 * category at a time, each task starting the next in a fixed order. Each task opens the database,
 * rewrites a category's rows only when the stored row count differs from the array length, then
 * closes it. After the last category, or on any request or parse error, the service calls
 * stopSelf.
 */
package com.ixvovik.photoeditor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {
    AppPrefs objPref;
    SQLiteDatabase myDatabase;
    DatabaseAdapter objDb;
    JSONObject responseAppData;
    /**
     * Filled together in onResponse and read later by the task chain, so all five are set before
     * the first task starts.
     */
    JSONArray jsonArray2DEffects, jsonArrayPhotoFrames, jsonArrayTDFrames, jsonArrayStickerCategories, jsonArrayABCCategories;

    public static String name = "";

    JsonObjectRequest jsonObjRequest;
    private RequestQueue mVolleyQueue;
    private static final String TAG_REQUEST = "MY_TAG";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(this);
        objDb = new DatabaseAdapter(this);
        // Created before getAppSettingData because that method adds its request to this queue;
        // onDestroy stops it.
        mVolleyQueue = Volley.newRequestQueue(this);
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }


    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        // Stopping the queue keeps a pending request from delivering its result after the service
        // is gone.
        mVolleyQueue.stop();
        super.onDestroy();
        stopSelf();
    }

    private void getAppSettingData() {
        // The file name is appended straight onto the base URL with no separator added. A base of
        // .../data/ and a name of x.json give .../data/x.json.
        String url = objPref.getDownloadURL();
        url += objPref.getFileName();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Log.e("URl ", url);
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // All five keys must be present. getJSONArray throws on a missing key,
                            // the catch below stops the service, and no table is touched.
                            responseAppData = response;
                            jsonArray2DEffects = responseAppData.getJSONArray("2DEffetct");
                            jsonArrayPhotoFrames = responseAppData.getJSONArray("PhotoFrames");
                            jsonArrayTDFrames = responseAppData.getJSONArray("3DEffetct");
                            jsonArrayStickerCategories = responseAppData.getJSONArray("StickerCategories");
                            jsonArrayABCCategories = responseAppData.getJSONArray("ABCCategories");

                            // Only the first category starts here. The other four are chained from
                            // onPostExecute, so only one task uses myDatabase at a time.
                            new DecodeAppSettingData(jsonArray2DEffects, "2DEffetct").execute();


                        } catch (Exception e) {
                            e.printStackTrace();
                            stopSelf();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every branch is empty, so each error type, listed or not, ends in stopSelf with
                // nothing written.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                stopSelf();
            }
        });


        // Sets a 30000 ms timeout with one retry. Volley grows the timeout by the backoff
        // multiplier, so with the default of 1 the retry waits up to 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);

        mVolleyQueue.add(jsonObjRequest);


    }

    /**
     * Each task handles one category: it writes rows on a background thread and, in onPostExecute,
     * starts the task for the next category. It shares the service's myDatabase, objDb and array
     * fields, which is why tasks must not overlap.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        String type;
        JSONArray jsonArr, jsonArrayTheme, jsonArraySticker, jsonArrayABCs;

        public DecodeAppSettingData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opened anew in each task and closed in the finally below, so every category runs
                // on its own connection.
                myDatabase = openOrCreateDatabase(
                        DatabaseAdapter.DATABASE_NAME,
                        Context.MODE_PRIVATE,
                        null);
                if (type.equalsIgnoreCase("2DEffetct")) {
                    String InsertImageMasterQuery = "INSERT INTO TDPhotoFrames(CategoryName,DirName,LockFlag) VALUES (?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    // The delete and all inserts commit together at endTransaction. If an
                    // exception skips setTransactionSuccessful, they are rolled back.
                    myDatabase.beginTransaction();
                    try {
                        // Rows are rewritten only when the stored count for this category differs
                        // from the array length. With equal counts the loop still reads each entry
                        // but writes nothing. Example: 8 stored rows and 10 entries means the 8
                        // are deleted and 10 are inserted.
                        boolean changed = objDb.getNoOfRecordByCategory("TDPhotoFrames", "2DEffetct", myDatabase) != jsonArr.length();
                        if (changed) objDb.DeleteAllRecordByCategory("TDPhotoFrames", "2DEffetct", myDatabase);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            // Example: with 10 entries, indices 0 to 5 get LockFlag 0 and indices
                            // 6 to 9 get LockFlag 1.
                            if (changed) {

                                InsertImageMasterStatement.clearBindings();

                                // entries after the sixth are stored locked
                                if (i > 5) {
                                    InsertImageMasterStatement.bindString(1, "2DEffetct");
                                    InsertImageMasterStatement.bindString(2, jObj.getString("2DEffetct").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.execute();
                                } else {
                                    InsertImageMasterStatement.bindString(1, "2DEffetct");
                                    InsertImageMasterStatement.bindString(2, jObj.getString("2DEffetct").toString());
                                    InsertImageMasterStatement.bindString(3, "0");
                                    InsertImageMasterStatement.execute();
                                }
                            }

                        }

                        myDatabase.setTransactionSuccessful();
                        // This lookup runs after setTransactionSuccessful. On an empty array its
                        // exception is caught, and the delete still commits.
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("2DEffetct ", " :: " + jObj.getString("2DEffetct").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();
                } else if (type.equalsIgnoreCase("PhotoFrames")) {
                    String InsertImageMasterQuery = "INSERT INTO TDPhotoFrames(CategoryName,DirName,LockFlag) VALUES (?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        // Same count check and lock split as 2DEffetct, but the directory name
                        // comes from each entry's PhotoFramesEffetct key.
                        boolean changed = objDb.getNoOfRecordByCategory("TDPhotoFrames", "PhotoFrames", myDatabase) != jsonArr.length();
                        if (changed) objDb.DeleteAllRecordByCategory("TDPhotoFrames", "PhotoFrames", myDatabase);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            if (changed) {

                                InsertImageMasterStatement.clearBindings();

                                if (i > 5) {
                                    InsertImageMasterStatement.bindString(1, "PhotoFrames");
                                    InsertImageMasterStatement.bindString(2, jObj.getString("PhotoFramesEffetct").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.execute();
                                } else {
                                    InsertImageMasterStatement.bindString(1, "PhotoFrames");
                                    InsertImageMasterStatement.bindString(2, jObj.getString("PhotoFramesEffetct").toString());
                                    InsertImageMasterStatement.bindString(3, "0");
                                    InsertImageMasterStatement.execute();
                                }
                            }

                        }

                        myDatabase.setTransactionSuccessful();
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("PhotoFrames ", " :: " + jObj.getString("PhotoFramesEffetct").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();
                } else if (type.equalsIgnoreCase("3DEffetct")) {
                    String InsertImageMasterQuery = "INSERT INTO TDPhotoFrames(CategoryName,DirName,LockFlag) VALUES (?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        // Same scheme as the other TDPhotoFrames categories, with directory names
                        // read from the 3DEffetct key.
                        boolean changed = objDb.getNoOfRecordByCategory("TDPhotoFrames", "3DEffetct", myDatabase) != jsonArr.length();
                        if (changed) objDb.DeleteAllRecordByCategory("TDPhotoFrames", "3DEffetct", myDatabase);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            if (changed) {

                                InsertImageMasterStatement.clearBindings();

                                if (i > 5) {
                                    InsertImageMasterStatement.bindString(1, "3DEffetct");
                                    InsertImageMasterStatement.bindString(2, jObj.getString("3DEffetct").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.execute();
                                } else {
                                    InsertImageMasterStatement.bindString(1, "3DEffetct");
                                    InsertImageMasterStatement.bindString(2, jObj.getString("3DEffetct").toString());
                                    InsertImageMasterStatement.bindString(3, "0");
                                    InsertImageMasterStatement.execute();
                                }
                            }

                        }

                        myDatabase.setTransactionSuccessful();
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("3DEffetct ", " :: " + jObj.getString("3DEffetct").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();
                } else if (type.equalsIgnoreCase("StickerCategories")) {
                    String InsertImageMasterQuery = "INSERT INTO StickerCategories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        // Each array entry is itself a category holding a Sticker array. The row
                        // count is compared per category name, and every row goes in with LockFlag
                        // 1 and DownloadFlag false, whatever its position.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            jsonArrayTheme = jObj.getJSONArray("Sticker");
                            if (objDb.getNoOfRecordByCategory("StickerCategories", jObj.getString("StickerCategories").toString(), myDatabase) != jsonArrayTheme.length()) {
                                objDb.DeleteAllRecordByCategory("StickerCategories", jObj.getString("StickerCategories").toString(), myDatabase);

                                // Cleared once per category. Each inner pass rebinds all four
                                // parameters, so no value carries over between rows.
                                InsertImageMasterStatement.clearBindings();

                                for (int j = 0; j < jsonArrayTheme.length(); j++) {
                                    JSONObject jObj1 = jsonArrayTheme.getJSONObject(j);
                                    InsertImageMasterStatement.bindString(1, jObj.getString("StickerCategories").toString());
                                    InsertImageMasterStatement.bindString(2, jObj1.getString("DirName").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.bindString(4, "false");
                                    InsertImageMasterStatement.execute();
                                }
                            }

                        }

                        myDatabase.setTransactionSuccessful();
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("StickerCategories ", " :: " + jObj.getString("StickerCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();
                } else if (type.equalsIgnoreCase("ABCCategories")) {
                    String InsertImageMasterQuery = "INSERT INTO ABCCategories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        // Same per-category scheme as stickers, reading each entry's ABC array and
                        // writing to the ABCCategories table.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            jsonArrayTheme = jObj.getJSONArray("ABC");
                            if (objDb.getNoOfRecordByCategory("ABCCategories", jObj.getString("ABCCategories").toString(), myDatabase) != jsonArrayTheme.length()) {
                                objDb.DeleteAllRecordByCategory("ABCCategories", jObj.getString("ABCCategories").toString(), myDatabase);

                                InsertImageMasterStatement.clearBindings();

                                for (int j = 0; j < jsonArrayTheme.length(); j++) {
                                    JSONObject jObj1 = jsonArrayTheme.getJSONObject(j);
                                    InsertImageMasterStatement.bindString(1, jObj.getString("ABCCategories").toString());
                                    InsertImageMasterStatement.bindString(2, jObj1.getString("DirName").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.bindString(4, "false");
                                    InsertImageMasterStatement.execute();
                                }
                            }

                        }

                        myDatabase.setTransactionSuccessful();
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABCCategories ", " :: " + jObj.getString("ABCCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();
                }


                // Commits or rolls back the transaction the matching branch began; the finally
                // below then closes the database.
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                // Logged in finally, so it appears even after an exception was caught.
                Log.e("Insert ", "Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // each category is decoded in turn, then the service stops
            if (type.equalsIgnoreCase("2DEffetct")) {
                // Starting the next task only here keeps the categories strictly sequential: the
                // next database open comes after this task's close.
                new DecodeAppSettingData(jsonArrayPhotoFrames, "PhotoFrames").execute();
            } else if (type.equalsIgnoreCase("PhotoFrames")) {

                new DecodeAppSettingData(jsonArrayTDFrames, "3DEffetct").execute();
            } else if (type.equalsIgnoreCase("3DEffetct")) {
                new DecodeAppSettingData(jsonArrayStickerCategories, "StickerCategories").execute();

            } else if (type.equalsIgnoreCase("StickerCategories")) {
                new DecodeAppSettingData(jsonArrayABCCategories, "ABCCategories").execute();

            } else if (type.equalsIgnoreCase("ABCCategories")) {
                // ABCCategories is the last link in the chain, so the service stops here.
                stopSelf();
            } else {
                stopSelf();
            }
        }
    }

}
