/*
 * Shows the splash screen and, on a device with an empty local database and a network connection,
 * populates the database with the content catalogue before opening MainActivity. onCreate runs key
 * generation, resets shared app lists, starts SettingService and branches on connectivity. On the
 * first-run path, a registration POST and the DHKEY_AGREEMENT_CIPHER task start together, and only
 * that task's completion triggers getAppSettingData. getAppSettingData then starts a chain of
 * DecodeAppSettingData tasks, one per category, each starting the next from onPostExecute. Every
 * path, including offline, an already populated database and any settings failure, ends in
 * callHome.
 */
package com.ixvovik.photoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvovik.photoeditor.Encreypt.DHKeyAgreement;
import com.ixvovik.photoeditor.Encreypt.MagicDHKeyAgreement;
import com.ixvovik.photoeditor.Encreypt.PhotoFrameDHKeyAgreement;
import com.ixvovik.photoeditor.Encreypt.StickersDHKeyAgreement;
import com.ixvovik.photoeditor.Encreypt.TDFramesDHKeyAgreement;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.BASEKey;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.Utils.ConnectionDetector;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.exit.services.Common;
import com.ixvovik.photoeditor.exit.services.SettingService;
import com.ixvovik.photoeditor.services.DownloadService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
    /**
     * Category arrays are kept from the settings response until the DecodeAppSettingData chain
     * reaches each one, so they must stay set until callHome runs.
     */
    JSONArray jsonArrayPhotoFrames;
    JSONArray jsonArray2DEffects;
    JSONArray jsonArrayTDFrames;
    JSONArray jsonArrayStickerCategories;
    JSONArray jsonArrayABCCategories;
    public static String name = "", email = "";

    /**
     * The tag is attached to both Volley requests so they can be identified in the shared queue.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    JsonObjectRequest jsonObjRequest;
    private RequestQueue mVolleyQueue;
    ConnectionDetector cd;
    AsyncTask<Void, Void, Void> mRegisterTask;
    AppPrefs objPref;
    DatabaseAdapter objDb;
    SQLiteDatabase myDatabase;
    /**
     * Built by getDataSetDown and read later by its request's getBody override, so it must be set
     * before the request is queued.
     */
    String requestBody;
    /**
     * Holds the whole settings response; the five category arrays below are taken from it.
     */
    JSONObject responseAppData;

    /**
     * Everything runs from the main thread here; network and database work is handed to Volley and
     * AsyncTasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        objPref = new AppPrefs(this);
        // The save directory from preferences is copied into a shared static so other screens read
        // the same path.
        CommonUtilities.SDCardPath = objPref.getSaveDirURL();
        cd = new ConnectionDetector(Splash.this);
        // This queue carries both the registration POST and the settings GET.
        mVolleyQueue = Volley.newRequestQueue(Splash.this);
        objDb = new DatabaseAdapter(Splash.this);
        // Its result is not awaited; with the platform's serial AsyncTask executor it runs before
        // any task started later in this activity.
        new BASE_AGREEMENT_CIPHER().execute();

        try {
            // The four shared lists are replaced with new empty ones before SettingService is
            // started below; the empty catch ignores any failure here.
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {

        }
        startService(new Intent(Splash.this, SettingService.class));

        try {
            // Offline, no download is attempted and the user reaches MainActivity after the 500 ms
            // delay in callHome.
            if (cd.isConnectingToInternet()) {
                getData2();
                Log.e("Service", "Started from splash");
            } else {
                callHome();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the first-run path when the PIP master table is empty; otherwise it only starts
     * DownloadService and leaves. The first-run path sets the first-time-loading preference to
     * "false" and starts DHKEY_AGREEMENT_CIPHER right after queuing the registration, without
     * waiting for it.
     */
    private void getData2() {

        if (objDb.getPIPMasterSize() == 0) {
            getDataSetDown();

            //This flag is used for set pref for first time loading
            objPref.setIsFirstTimeLoading("false");
            //===================================

            new DHKEY_AGREEMENT_CIPHER().execute();
        } else {
            Log.e("Service", "Started from splash");

            // On later launches no settings are fetched here; DownloadService is started and the
            // splash closes after 500 ms.
            startService(new Intent(Splash.this, DownloadService.class));
            callHome();
        }
    }

    /**
     * Sends a one-off POST to the server's setdownload endpoint with the package name; its success
     * response is ignored and nothing else waits for it.
     */
    private void getDataSetDown() {
        String url = getString(R.string.server_base_url) + "appAdmin/index.php/api/setdownload";

        // The package name, not a device identifier, is what goes into the aId field.
        String getIME = getApplicationContext().getPackageName();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("aId", getIME);

            // If building the JSON throws, requestBody keeps its previous value, which is null on
            // a fresh activity, and getBody then sends no body.
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        // The JSON argument is null, so the body actually sent comes from the getBody override
        // below.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                builder.toString(), (JSONObject) null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject _response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Only a ServerError carrying a response is decoded, using the charset from its
                // headers; decode and JSON errors are printed and nothing else happens.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        JSONObject _MsgObject = new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

            }
        }) {
            // Declares a JSON body so the server reads requestBody as JSON rather than form data.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    // Encodes as UTF-8 to match the charset declared in getBodyContentType.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Every exit from the splash goes through here, so MainActivity is started once per path and
     * the splash is finished right after.
     */
    public void callHome() {
        // The Handler is created on the calling thread; all callers shown run on the main thread,
        // so the Runnable runs there after 500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent localIntent = new Intent(Splash.this, MainActivity.class);
                startActivity(localIntent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
                overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);
            }
        }, 500);
    }

    /**
     * Fetches the settings JSON and either starts the category chain or, on any failure, goes
     * straight to MainActivity.
     */
    private void getAppSettingData() {

        String url = objPref.getDownloadURL();
        // Download URL and file name are joined without a separator, so the stored URL must
        // already end where the file name begins.
        android.net.Uri.Builder builder = Uri.parse(url + objPref.getFileName()).buildUpon();
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), (JSONObject) null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject _response) {
                        try {
                            responseAppData = _response;

                            // getJSONArray throws if any of the five keys is missing, which lands
                            // in the catch below, so the chain starts only when all five arrays
                            // are present.
                            jsonArray2DEffects = responseAppData.getJSONArray("2DEffetct");
                            jsonArrayPhotoFrames = responseAppData.getJSONArray("PhotoFrames");
                            jsonArrayTDFrames = responseAppData.getJSONArray("3DEffetct");
                            jsonArrayStickerCategories = responseAppData.getJSONArray("StickerCategories");
                            jsonArrayABCCategories = responseAppData.getJSONArray("ABCCategories");

                            // Categories are stored one after another, starting with 2D effects
                            new DecodeAppSettingData(jsonArray2DEffects, "2DEffetct").execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed response skips every insert and opens MainActivity.
                            callHome();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Whatever the error type, the user still reaches MainActivity.
                callHome();
            }
        });

        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Inserts one category's entries into the local database off the main thread, then from
     * onPostExecute starts the task for the next category in the fixed order 2DEffetct,
     * PhotoFrames, 3DEffetct, StickerCategories, ABCCategories.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        /**
         * Selects the branch in doInBackground and the next step in onPostExecute; compared
         * ignoring case.
         */
        String type;
        JSONArray jsonArr;
        /**
         * jsonArrayTheme holds the nested per-category list while StickerCategories or
         * ABCCategories rows are written.
         */
        JSONArray jsonArrayTheme, jsonArraySticker, jsonArrayABC;

        public DecodeAppSettingData(JSONArray response, String type) {
            this.jsonArr = response;
            this.type = type;
        }

        /**
         * Each category is inserted in its own transaction, so a failure inside one category loses
         * only that category's rows and the chain still continues.
         */
        @Override
        protected String doInBackground(Object... params) {
            try {
                // Each task opens its own handle into the shared field and closes it in finally;
                // tasks run one after another because each is started only from the previous
                // onPostExecute.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("2DEffetct")) {


                    // 2D effects, photo frames and 3D effects all go into TDPhotoFrames, told
                    // apart by the CategoryName column.
                    String InsertImageMasterQuery = "INSERT INTO TDPhotoFrames(CategoryName,DirName,LockFlag) VALUES (?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    // Wrapping all inserts in one transaction makes them commit together at
                    // endTransaction below.
                    myDatabase.beginTransaction();
                    try {
                        JSONObject jObj;
                        // Index decides the lock flag: with 8 entries, indices 0 to 5 get LockFlag
                        // "0" and indices 6 and 7 get LockFlag "1".
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            // Clearing bindings keeps values from the previous row out of this
                            // one.
                            InsertImageMasterStatement.clearBindings();
                            // The first six entries are unlocked, the rest are locked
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
                        // Marked successful before the last-item log, so if the array is empty and
                        // getJSONObject(-1) throws, nothing is rolled back.
                        myDatabase.setTransactionSuccessful();
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);

                        Log.e("2DEffetct", " :: " + jObj.getString("2DEffetct").toString());
                    } catch (Exception e) {
                        // An exception from an insert arrives here before
                        // setTransactionSuccessful, so endTransaction rolls back every row of this
                        // category.
                        e.printStackTrace();
                    }
                    // The compiled statement is closed whether or not the inserts succeeded.
                    InsertImageMasterStatement.close();

                } else if (type.equalsIgnoreCase("PhotoFrames")) {


                    String InsertImageMasterQuery = "INSERT INTO TDPhotoFrames(CategoryName,DirName,LockFlag) VALUES (?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        JSONObject jObj;
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            if (i > 5) {
                                InsertImageMasterStatement.bindString(1, "PhotoFrames");
                                // Directory names for photo frames are read from the
                                // PhotoFramesEffetct key, while the stored CategoryName is
                                // PhotoFrames.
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
                        myDatabase.setTransactionSuccessful();
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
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
                        JSONObject jObj;
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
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
                        myDatabase.setTransactionSuccessful();
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("3DEffetct ", " :: " + jObj.getString("3DEffetct").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();

                } else if (type.equalsIgnoreCase("StickerCategories")) {

                    // Sticker rows carry a DownloadFlag column that the three effect categories in
                    // TDPhotoFrames do not have.
                    String InsertImageMasterQuery = "INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        JSONObject jobj1, jObj;

                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();
                            // Each outer item names a category and holds a Sticker array; one row
                            // is written per nested item, so categories of 3 and 4 stickers give 7
                            // rows.
                            jsonArrayTheme = jObj.getJSONArray("Sticker");

                            for (int j = 0; j < jsonArrayTheme.length(); j++) {

                                jobj1 = jsonArrayTheme.getJSONObject(j);

                                // The category name comes from the parent item and the directory
                                // name from the nested item.
                                InsertImageMasterStatement.bindString(1, jObj.getString("StickerCategories").toString());
                                InsertImageMasterStatement.bindString(2, jobj1.getString("DirName").toString());
                                // Every sticker row is stored locked with DownloadFlag "false",
                                // unlike the index-based locking of the effect categories.
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");
                                InsertImageMasterStatement.execute();
                            }

                        }
                        myDatabase.setTransactionSuccessful();
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("StickerCategories ", " :: " + jObj.getString("StickerCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();

                } else if (type.equalsIgnoreCase("ABCCategories")) {

                    String InsertImageMasterQuery = "INSERT INTO ABCCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";

                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        JSONObject jobj1, jObj;

                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();
                            // Same layout as stickers, with the nested list under the ABC key and
                            // the category name under ABCCategories.
                            jsonArrayTheme = jObj.getJSONArray("ABC");

                            for (int j = 0; j < jsonArrayTheme.length(); j++) {
                                jobj1 = jsonArrayTheme.getJSONObject(j);
                                InsertImageMasterStatement.bindString(1, jObj.getString("ABCCategories").toString());
                                InsertImageMasterStatement.bindString(2, jobj1.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");
                                InsertImageMasterStatement.execute();
                            }
                        }
                        myDatabase.setTransactionSuccessful();
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABCCategories ", " :: " + jObj.getString("ABCCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InsertImageMasterStatement.close();

                }

                // Commits if setTransactionSuccessful was reached, otherwise rolls back; it sits
                // outside the branch try so it runs after any branch's inserts or failure.
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // Errors opening the database or compiling a statement end here; the task still
                // returns normally, so the chain continues.
                System.gc();
            } finally {

                Log.e("Insert ", "Success");
                // Closing in finally means the next task in the chain always reopens the database
                // itself.
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread after the inserts, passing the array saved from the settings
         * response that belongs to the next category.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (type.equalsIgnoreCase("2DEffetct")) {
                new DecodeAppSettingData(jsonArrayPhotoFrames, "PhotoFrames").execute();

            } else if (type.equalsIgnoreCase("PhotoFrames")) {
                new DecodeAppSettingData(jsonArrayTDFrames, "3DEffetct").execute();

            } else if (type.equalsIgnoreCase("3DEffetct")) {
                new DecodeAppSettingData(jsonArrayStickerCategories, "StickerCategories").execute();

            } else if (type.equalsIgnoreCase("StickerCategories")) {
                new DecodeAppSettingData(jsonArrayABCCategories, "ABCCategories").execute();
            } else if (type.equalsIgnoreCase("ABCCategories")) {
                // The last category ends the chain by opening MainActivity; an unrecognised type
                // does the same below.
                callHome();
            } else {
                callHome();
            }
        }
    }


    /**
     * Runs five key-generation calls in the background; its completion is what starts the settings
     * download on the first-run path.
     */
    public class DHKEY_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Each call has its own try, so a failure in one does not skip the ones after it.
                DHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                MagicDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TDFramesDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                PhotoFrameDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                StickersDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after all five calls have returned or failed, so the
            // settings request is queued only after key generation.
            getAppSettingData();
        }
    }


    /**
     * Runs two key-generation calls in the background at every launch, independent of connectivity
     * and database state.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This is a different BASEKey class from the one imported from Utils, so both are
                // called.
                com.ixvovik.photoeditor.BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Nothing waits for this task; its completion triggers no further step.
            super.onPostExecute(s);
        }
    }

}
