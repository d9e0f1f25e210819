/*
 * Wraps one private SharedPreferences file, "PhotoEditorPrefs", with a string getter and setter
 * for each setting. Every value, including yes/no flags, is stored as a string through the shared
 * get and set helpers. The Encreypt key classes and Utils.BASEKey fill in the server URLs and the
 * catalog file name from server_base_url. A getter called before its setter returns that setting's
 * default.
 */
package com.ixvovik.photoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    /**
     * Every AppPrefs instance opens this same file, so values written through one instance are
     * visible to all others.
     */
    private static final String PREFS_NAME = "PhotoEditorPrefs";

    /**
     * Each constant's value is the key stored in the file, so changing a value strands any data
     * already saved under the old key.
     */
    private static final String DownloadURL = "DownloadURL";
    private static final String FileName = "FileName";
    private static final String PhotoMagicURL = "PhotoMagicURL";
    private static final String TDEffectsURL = "TDEffectsURL";
    private static final String PhotoFrameURL = "PhotoFrameURL";
    private static final String StickersURL = "StickersURL";
    private static final String MoreAppsURL = "MoreAppsURL";
    private static final String SaveDirURL = "SaveDirURL";
    private static final String PipName = "PipName";
    private static final String PipId = "PipId";
    private static final String FrameName = "FrameName";
    private static final String isRatingDialog = "isRatingDialog";
    private static final String IsFirstTimeLoading = "IsFirstTimeLoading";

    private SharedPreferences appSharedPrefs;
    /**
     * Created once per instance and reused by every setter.
     */
    private SharedPreferences.Editor prefsEditor;

    public AppPrefs(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    private String get(String key, String defValue) {
        // Returns defValue when the key was never written; a key holding a non-string value makes
        // getString throw ClassCastException.
        return appSharedPrefs.getString(key, defValue);
    }

    private void set(String key, String value) {
        // commit writes to disk synchronously on the calling thread and its success result is
        // ignored, so each setter persists its value immediately.
        prefsEditor.putString(key, value).commit();
    }

    public String getDownloadURL() {
        return get(DownloadURL, "");
    }

    public void setDownloadURL(String value) {
        set(DownloadURL, value);
    }

    public String getFileName() {
        return get(FileName, "");
    }

    public void setFileName(String value) {
        set(FileName, value);
    }

    public String getPhotoMagicURL() {
        return get(PhotoMagicURL, "");
    }

    public void setPhotoMagicURL(String value) {
        set(PhotoMagicURL, value);
    }

    public String getTDEffectsURL() {
        return get(TDEffectsURL, "");
    }

    public void setTDEffectsURL(String value) {
        set(TDEffectsURL, value);
    }

    public String getPhotoFrameURL() {
        return get(PhotoFrameURL, "");
    }

    public void setPhotoFrameURL(String value) {
        set(PhotoFrameURL, value);
    }

    public String getStickersURL() {
        return get(StickersURL, "");
    }

    public void setStickersURL(String value) {
        set(StickersURL, value);
    }

    public String getMoreAppsURL() {
        return get(MoreAppsURL, "");
    }

    public void setMoreAppsURL(String value) {
        set(MoreAppsURL, value);
    }

    public String getSaveDirURL() {
        // Unlike the URL settings, the save folder defaults to "/3DPhotoFrames/" rather than to an
        // empty string.
        return get(SaveDirURL, "/3DPhotoFrames/");
    }

    public void setSaveDirURL(String value) {
        set(SaveDirURL, value);
    }

    public String getPipName() {
        return get(PipName, "");
    }

    public void setPipName(String value) {
        set(PipName, value);
    }

    public String getPipId() {
        return get(PipId, "");
    }

    public void setPipId(String value) {
        set(PipId, value);
    }

    public String getFrameName() {
        return get(FrameName, "");
    }

    public void setFrameName(String value) {
        set(FrameName, value);
    }

    public String getisRatingDialog() {
        // Flags are stored as text and read as "true" until set otherwise, so callers compare
        // against the string, not a boolean.
        return get(isRatingDialog, "true");
    }

    public void setisRatingDialog(String value) {
        set(isRatingDialog, value);
    }

    public String getIsFirstTimeLoading() {
        return get(IsFirstTimeLoading, "true");
    }

    public void setIsFirstTimeLoading(String value) {
        set(IsFirstTimeLoading, value);
    }
}
