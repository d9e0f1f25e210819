/*
 * Drives the magic-effect flow end to end under Robolectric: catalog rows go straight into the
 * app's database, the home fragment's menu entry opens the preview grid, taps start downloads from
 * the content server, and a picked photo is placed into the downloaded effect. The single test
 * runs in order and shares state across its steps: the server's request log and overrides map, the
 * notification manager, the external-storage folders and CommonUtilities.FinalBitmap. Polling
 * loops sleep between checks and idle the main looper, capped at 200 rounds of 50 ms.
 */
package com.ixvovik.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvovik.photoeditor.Encreypt.MagicDHKeyAgreement;
import com.ixvovik.photoeditor.MagicEffect.activity.MagicPreviewActivity;
import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.pager.FirstPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicEffectTest {

    /**
     * Application from the Robolectric runtime; the database, system services and content resolver
     * used below all come from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by 100 ms and runs what falls due, so delayed posts fire as
     * well as ready ones; the polling loops call it between sleeps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void tapDownloadsEffectAndPickedPhotoGoesIntoIt() throws Exception {
        // Started before the grid loads, because the requests checked below are read from its
        // request log.
        ContentServer.start();
        MagicDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", context);
        // Two rows in one category: position 0 is Magic1.zip, position 1 Broken.zip. The same
        // ContentValues is reused, so the second insert differs only in DirName.
        SQLiteDatabase db = context.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues row = new ContentValues();
        row.put("CategoryName", "3DEffetct");
        row.put("DirName", "Magic1.zip");
        row.put("LockFlag", "0");
        db.insert("TDPhotoFrames", null, row);
        row.put("DirName", "Broken.zip");
        db.insert("TDPhotoFrames", null, row);
        db.close();

        // A bare FragmentActivity hosts the home fragment; the preview activity is then built from
        // the intent the menu click started, so that intent's extras reach it.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FirstPageFragment()).commitNow();
        home.findViewById(R.id.menu_ToDFrames).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MagicPreviewActivity.class.getName(), open.getComponent().getClassName());

        MagicPreviewActivity preview = Robolectric.buildActivity(MagicPreviewActivity.class, open).setup().get();
        // Lets the grid's adapter bind so view holders exist for positions 0 and 1.
        idle();
        RecyclerView grid = (RecyclerView) preview.findViewById(R.id.mainPip);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ThemePreviewImage);
        View broken = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ThemePreviewImage);
        // Both taps go in before the first download ends, so the Broken.zip tap waits behind
        // Magic1.
        tile.performClick();
        broken.performClick();

        // the first effect ends while offline: the waiting one is not started, and the queue is left free
        String get = "GET /magic/Frames/3D/Magic1.zip";
        // Waits up to 200 × 50 ms = 10 s until the server has logged the Magic1.zip request twice;
        // the network is cut only after that.
        for (int i = 0; i < 200 && ContentServer.requests.stream().filter(get::equals).count() < 2; i++) {
            Thread.sleep(50);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline is what the waiting Broken.zip tap must see when the first effect ends; the
        // saved NetworkInfo is put back once a notification has arrived.
        shadowOf(cm).setActiveNetworkInfo(null);
        File dir = new File(Environment.getExternalStorageDirectory(), "3DPhotoFrames/Frames/3DEffetct/Magic1");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the first notification is posted; idling each round lets main-thread
        // completion work run.
        for (int i = 0; i < 200 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        shadowOf(cm).setActiveNetworkInfo(online);
        // Exactly one notification, Magic1's; the waiting tap, not started while offline, adds
        // none.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The unzipped effect must hold all four files in its own folder under the category.
        for (String name : new String[]{"Magic1.webp", "pdef.json", "sdef.json", "effect.png"}) {
            assertTrue(name, new File(dir, name).isFile());
        }

        // a download that fails says so, with no success notice; the next tap tries again,
        // and an archive that can't be unzipped is not kept
        TextView status = (TextView) preview.findViewById(R.id.AppName);
        // Cleared so the next check sees only what the failing download posts.
        nm.cancelAll();
        // With the queue left free, this tap starts at once; awaitFailure first asserts that the
        // status reads Downloading...
        broken.performClick();
        awaitFailure(status);
        assertTrue(ContentServer.requests.contains("GET /magic/Frames/3D/Broken.zip"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // The bytes of Magic2.zip cut to the first 100 make an archive that is served but cannot
        // be unzipped; the override is dropped again once the failure is seen.
        byte[] zip = Files.readAllBytes(new File(ContentServer.ROOT, "magic/Frames/3D/Magic2.zip").toPath());
        ContentServer.overrides.put("/magic/Frames/3D/Broken.zip", Arrays.copyOf(zip, 100));
        broken.performClick();
        awaitFailure(status);
        ContentServer.overrides.remove("/magic/Frames/3D/Broken.zip");
        // After the failed unzip the temp copy of the bad archive must not remain.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "3DPhotoFrames/Frames/3DEffetct/temp/Broken.zip").exists());

        // Magic1 is now on disk, so this tap opens the picture picker instead of downloading.
        tile.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The same pick intent is also queued as a plain started activity; popping it here leaves
        // the editor's intent next in that queue.
        assertEquals(Intent.ACTION_PICK, shadowOf(preview).getNextStartedActivity().getAction());

        // A 40×30 solid red photo, compressed to PNG and served at a made-up media URI registered
        // with the shadow content resolver.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with that URI is expected to make the preview build the result into
        // CommonUtilities.FinalBitmap and start the filter editor.
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Intent editor = shadowOf(preview).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(PhotoFilterActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap result = CommonUtilities.FinalBitmap;
        assertEquals(64, result.getWidth());
        // pdef.json of Magic1: left 16, top 8, width 32, height 40; the effect picture is #2878C8
        assertEquals(Color.RED, result.getPixel(16, 8));
        assertEquals(Color.RED, result.getPixel(47, 47));
        // One pixel left of the box at x 15, and (48,48) just past its right and bottom edges,
        // show the effect colour instead.
        assertEquals(0xFF2878C8, result.getPixel(15, 8));
        assertEquals(0xFF2878C8, result.getPixel(48, 48));
    }

    /**
     * Checks that the tap switched the status to Downloading..., then polls up to 10 s, idling the
     * looper each round, for Download failed; the last assert fails the test on timeout.
     */
    private static void awaitFailure(TextView status) throws InterruptedException {
        assertEquals("Downloading...", status.getText().toString());
        for (int i = 0; i < 200 && !"Download failed".equals(status.getText().toString()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Download failed", status.getText().toString());
    }
}
