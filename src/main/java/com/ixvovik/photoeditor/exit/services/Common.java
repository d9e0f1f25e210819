/*
 * Shared state and helpers for the more-apps feature: four static app lists that SettingService
 * replaces after a successful fetch, a store-page opener, and a fire-and-forget POST that tells
 * the server which package was picked.
 */
package com.ixvovik.photoeditor.exit.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvovik.photoeditor.Utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Common {

    /**
     * SettingService swaps each list for a new object rather than filling it in place, so a caller
     * that kept an old reference keeps seeing the old contents.
     */
    public static ArrayList<CommonAllApp> allAppsArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> commonAllAppsArrayList = new ArrayList<>();

    /** Address the more-apps icons and banners are loaded from. */
    public static String PreviewURL = "";

    private static RequestQueue requestQueue;

    /** Opens the store page of the given package. */
    public static void getApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because context may be an application or service context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Reports to the server that the given package was chosen. */
    public static void getDataSetDown(Context context, String packageName) {
        JSONObject body = new JSONObject();
        try {
            body.put("aId", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created once on the application context and reused by every later report, so the queue
        // holds no Activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Both listeners are null, so the server's answer and any error are ignored; the address
        // is the stored more-apps URL plus "setdownload".
        requestQueue.add(new JsonObjectRequest(Request.Method.POST,
                new AppPrefs(context).getMoreAppsURL() + "setdownload", body, null, null));
    }
}
