/*
 * Static helpers and shared state for the editor screens. It holds bitmaps handed from one screen
 * to the next, folder names under external storage, and existence checks for downloaded frames,
 * stickers and banner previews. It also has a banner-preview writer, a zip extractor, a download
 * counter for interstitials and store-page launchers. Every path joins
 * Environment.getExternalStorageDirectory() with a relative part, so dirPath values such as
 * SDCardPath start with a slash. The fields are plain statics with no locking, so they hold
 * whatever any screen wrote last.
 */
package com.ixvovik.photoeditor.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtilities {

    // Ad placements
    public static String AM_BANNER_ON_HOME = "ca-app-pub-0000000000000000/0000000000";
    public static String BG_BANNER_ON_HOME = "000000000000000_000000000000000";
    public static String BG_Native_KEY = "000000000000000_000000000000001";
    public static String TestDeviceFB = "";
    public static String TestDeviceID = "";

    /**
     * Bitmaps passed between activities through statics; FilterEditorTest sets FinalBitmap before
     * building the filter screen, which takes its picture from it.
     */
    public static Bitmap bitmap;
    public static Bitmap FinalBitmap;
    public static Bitmap BitmapMask;

    // Paths below external storage, and the server folders they mirror
    public static String SDCardPath = "/3DPhotoFrames/";
    public static String StickerSDCardPath = "/3DPhotoFrames/Stickers/";
    public static String frames = "Frames/";
    public static String Previews = "Previews/";
    public static String PhotoFrames = "Frames/";

    public static int Vidcounter = 0;
    private static int adCounter = 0;

    /**
     * dirPath is appended to the storage root as is and fileName after a slash, e.g.
     * "/3DPhotoFrames/" and "a.zip" give root + "/3DPhotoFrames//a.zip", which File reduces to
     * single slashes.
     */
    public static boolean isFileFound(String dirPath, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + dirPath + "/" + fileName).exists();
    }

    public static boolean isStickersFound(String categoryName, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + StickerSDCardPath + categoryName + "/" + fileName).exists();
    }

    public static boolean isBannerFound(String packageName, String fileName) {
        return new File(bannerDir(packageName), fileName).exists();
    }

    private static File bannerDir(String packageName) {
        return new File(Environment.getExternalStorageDirectory() + "/.Banner/.Prev/" + packageName);
    }

    /**
     * Writes bmp at quality 100 into the banner preview folder of packageName, creating the folder
     * first. It returns the absolute path, or null after an IOException, in which case the partly
     * written file is deleted.
     */
    public static String saveImageToSD(Bitmap bmp, String packageName, String fileName, Bitmap.CompressFormat format) {
        File dir = bannerDir(packageName);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(format, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Unpacks the zip file into targetDir (created when missing), then deletes the zip. */
    public static void unzip(File zipFile, String targetDir) throws IOException {
        File target = new File(targetDir);
        // Computed once so each entry's canonical path below can be compared against a target with
        // ".." and links already resolved.
        String canonicalTarget = target.getCanonicalPath();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Reject entries that would be written outside the target directory
                String canonicalPath = out.getCanonicalPath();
                // The separator suffix keeps a sibling such as /sd/frames2 from passing as inside
                // /sd/frames. An entry like "../x" aborts the whole extraction, leaving entries
                // already written on disk and the zip undeleted.
                if (!canonicalPath.equals(canonicalTarget) && !canonicalPath.startsWith(canonicalTarget + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip may list a file without a directory entry for its folder, so the parent is
                // created for every file.
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }
            }
        }
        // Reached only when every entry was extracted; a thrown IOException leaves the zip in
        // place.
        zipFile.delete();
    }

    /** Counts downloads: every third one is preceded by an interstitial ad. */
    public static boolean loadcounter() {
        adCounter++;
        // True on the 3rd, 6th, 9th call and so on, e.g. calls 1 and 2 return false and call 3
        // true; the count lasts only for the process.
        return adCounter % 3 == 0;
    }

    public static void moreApps(Activity activity) {
        openStore(activity, "market://search?q=pub:ixvovik");
    }

    public static void ratingDialog(Activity activity) {
        openStore(activity, "market://details?id=" + activity.getPackageName());
    }

    /**
     * When no app can open the URI, only a stack trace is printed, so callers get no signal that
     * nothing opened.
     */
    private static void openStore(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
