package com.ixvovik.photoeditor.MagicEffect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * Puts a photo into a downloaded 2D effect. The effect folder holds
 * sdef.json {"picture": "effect.png"} naming the effect's picture, and
 * pdef.json {"left": 16, "top": 8, "width": 32, "height": 40}, the place of the
 * photo in that picture (in its pixels). The photo fills the place, centre-cropped.
 */
public class MagicEffectComposer {

    public static Bitmap compose(File effectDir, Bitmap photo) throws FileNotFoundException, JSONException {
        JSONObject sdef = readJson(new File(effectDir, "sdef.json"));
        JSONObject pdef = readJson(new File(effectDir, "pdef.json"));

        Bitmap picture = BitmapFactory.decodeFile(new File(effectDir, sdef.getString("picture")).getPath());
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);

        int left = pdef.getInt("left");
        int top = pdef.getInt("top");
        Rect place = new Rect(left, top, left + pdef.getInt("width"), top + pdef.getInt("height"));
        new Canvas(result).drawBitmap(photo, centreCrop(photo, place), place, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static Rect centreCrop(Bitmap photo, Rect place) {
        float scale = Math.max((float) place.width() / photo.getWidth(), (float) place.height() / photo.getHeight());
        int w = Math.round(place.width() / scale);
        int h = Math.round(place.height() / scale);
        int x = (photo.getWidth() - w) / 2;
        int y = (photo.getHeight() - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }

    private static JSONObject readJson(File file) throws FileNotFoundException, JSONException {
        Scanner scanner = new Scanner(file, "UTF-8");
        try {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } finally {
            scanner.close();
        }
    }
}
