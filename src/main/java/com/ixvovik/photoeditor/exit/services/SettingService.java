/*
 * Started service that downloads the more-apps catalog each time it is created and publishes it to
 * the static lists in Common. onCreate builds the preferences and a Volley queue, then sends one
 * GET for the stored more-apps URL plus "apps.json". The response is parsed into four lists that
 * replace Common's only once every entry has parsed. The service stops itself after either a
 * response or an error, and onDestroy stops the queue's worker threads.
 */
package com.ixvovik.photoeditor.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvovik.photoeditor.Utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class SettingService extends Service {

    public static final String APPS_FILE = "apps.json";

    AppPrefs objPref;
    private RequestQueue mVolleyQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        objPref = new AppPrefs(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        getMoreApps();
    }

    @Override
    public void onDestroy() {
        mVolleyQueue.stop();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getMoreApps() {
        String url = objPref.getMoreAppsURL() + APPS_FILE;
        Log.e("MoreApps URL", url);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing AllApps array or a bad entry lands in the catch, leaving
                            // Common's lists as they were.
                            fillLists(response.getJSONArray("AllApps"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MoreApps", "" + error);
                stopSelf();
            }
        });
        // 30 s timeout with one retry, using Volley's default backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * allApps: every app of the list; withBanners / withoutBanners: split on PromoBanner;
     * commonAllApps: every app except this one.
     */
    private void fillLists(JSONArray apps) throws Exception {
        ArrayList<CommonAllApp> all = new ArrayList<>();
        ArrayList<CommonAllApp> withBanners = new ArrayList<>();
        ArrayList<CommonAllApp> withoutBanners = new ArrayList<>();
        ArrayList<CommonAllApp> common = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject jObj = apps.getJSONObject(i);
            // AppName, PackageName and Icon are required: getString throws when one is absent,
            // which abandons the whole batch. PromoBanner and ShortDiscription default to an empty
            // string.
            CommonAllApp app = new CommonAllApp(jObj.getString("AppName"), jObj.getString("PackageName"),
                    jObj.getString("Icon"), jObj.optString("PromoBanner", ""), jObj.optString("ShortDiscription", ""));
            all.add(app);
            // With the test catalog, four apps yield three with a banner and one without.
            if (app.getPromoBanner().length() > 0) {
                withBanners.add(app);
            } else {
                withoutBanners.add(app);
            }
            // getPackageName() is this app's own package, so the app never lists itself;
            // HomeScreenTest expects three of four apps to remain.
            if (!app.getPackageName().equals(getPackageName())) {
                common.add(app);
            }
        }
        // Assigned only after the loop, so readers never see a half-filled list.
        Common.allAppsArrayList = all;
        Common.withBannersArrayList = withBanners;
        Common.withoutBannersArrayList = withoutBanners;
        Common.commonAllAppsArrayList = common;
    }
}
