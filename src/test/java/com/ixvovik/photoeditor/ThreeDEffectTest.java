/*
 * Tests the 3D frame flow and holds helpers that PhotoFrameTest reuses: openGrid seeds the catalog
 * and opens a grid from the home menu, completeDownload answers the newest queued DownloadManager
 * request, pickPhoto answers the picture picker, awaitRequest waits on the content server's
 * request log and idle drains the main looper. The test queues two downloads, fails and retries
 * them in turn, then in the editor erases with a stroke, undoes, redoes, sets hardness and checks
 * the composed result. Downloads finish only when completeDownload is called, so each asserted zip
 * path pins the order in which the app queues them.
 */
package com.ixvovik.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ixvovik.photoeditor.Encreypt.TDFramesDHKeyAgreement;
import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.PhotoFrame3D.DrawingView;
import com.ixvovik.photoeditor.PhotoFrame3D.TDPreviewActivity;
import com.ixvovik.photoeditor.PhotoFrame3D.ThreeDPhotoFrameActivity;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.pager.FirstPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ThreeDEffectTest.LegacyStorageRequest.class)
public class ThreeDEffectTest {

    /** The host's DownloadManager for an app with legacy external storage (targetSdk 27): any public folder will do. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request this shadow wraps, returned so calls on it can chain.
         */
        @RealObject
        DownloadManager.Request request;

        /**
         * Puts the file under a folder named dirType at the external storage root, creating it
         * first; dirType Pictures with subPath a/b.zip gives <storage>/Pictures/a/b.zip.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    @Test
    public void downloadPickEraseAndNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TDFramesDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", context);
        // Category 2DEffetct: Frame1.zip at position 0, Frame2.zip at 1; the Frame1 preview
        // request shows the grid is loading.
        RecyclerView mainPip = openGrid(R.id.menu_TDFrames, TDPreviewActivity.class, "2DEffetct", "Frame");
        awaitRequest("GET /3d/Previews/Frame1.jpg");

        // frames not yet downloaded: DownloadManager fetches each zip in turn, the receiver unzips it;
        // a failed download or unzip ends that frame's turn and the next one starts
        View second = mainPip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ThemePreviewImage);
        // Tapping Frame1 then Frame2 leaves Frame2 waiting while Frame1 is with DownloadManager.
        preview(mainPip).performClick();
        second.performClick();
        // Frame1 fails with no file, which ends its turn; the waiting Frame2 is started next.
        assertEquals("/3d/Frames/Frame1.zip", completeDownload(context, DownloadManager.STATUS_FAILED, false));
        // Frame1 is tapped again while Frame2 is out, so it queues behind it.
        preview(mainPip).performClick();
        assertEquals("/3d/Frames/Frame2.zip", completeDownload(context, DownloadManager.STATUS_SUCCESSFUL, true));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "3DPhotoFrames/Frames/2DEffetct/Frame2/frame.txt").isFile());
        // Reported successful but nothing was fetched, so the unzip fails and this turn ends too.
        assertEquals("/3d/Frames/Frame1.zip", completeDownload(context, DownloadManager.STATUS_SUCCESSFUL, false));
        preview(mainPip).performClick();
        // A third Frame1 tap, this time with the zip fetched, leaves frame.txt and mask.txt in its
        // folder.
        assertEquals("/3d/Frames/Frame1.zip", completeDownload(context, DownloadManager.STATUS_SUCCESSFUL, true));
        File dir = new File(Environment.getExternalStorageDirectory(), "3DPhotoFrames/Frames/2DEffetct/Frame1");
        assertTrue(new File(dir, "frame.txt").isFile() && new File(dir, "mask.txt").isFile());

        // downloaded: a tap opens the picture picker, the picked photo goes to the editor
        Intent editorIntent = pickPhoto(mainPip);
        assertEquals(ThreeDPhotoFrameActivity.class.getName(), editorIntent.getComponent().getClassName());
        ThreeDPhotoFrameActivity editor = Robolectric.buildActivity(ThreeDPhotoFrameActivity.class, editorIntent).setup().get();
        idle();
        ViewGroup editorArea = (ViewGroup) editor.findViewById(R.id.FL_Editor);
        // Child 1 of the editor area is taken as the DrawingView; x at 5% of the width and
        // mid-height lie on the blue photo before erasing.
        DrawingView drawingView = (DrawingView) editorArea.getChildAt(1);
        int w = drawingView.getWidth(), h = drawingView.getHeight();
        int x = w * 5 / 100, y = h / 2;
        assertEquals(Color.BLUE, pixel(drawingView, x, y));

        // The stroke runs from x 0 to a tenth of the width along y, so x at 5% falls inside it.
        stroke(drawingView, y);
        assertEquals(0, Color.alpha(pixel(drawingView, x, y)));
        editor.findViewById(R.id.txtUndo).performClick();
        assertEquals(Color.BLUE, pixel(drawingView, x, y));
        editor.findViewById(R.id.txtRedo).performClick();
        assertEquals(0, Color.alpha(pixel(drawingView, x, y)));
        // with hardness set, the stroke keeps its soft edge once the finger is lifted
        ((SeekBar) editor.findViewById(R.id.sbHardness)).setProgress(20);
        stroke(drawingView, h / 4);
        int edge = Color.alpha(pixel(drawingView, x, h / 4 + 14));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);

        // next: the frame shows where the photo was erased, the photo elsewhere
        editor.findViewById(R.id.imgButtonImage).performClick();
        Bitmap result = CommonUtilities.FinalBitmap;
        assertEquals(w, result.getWidth());
        assertEquals(h, result.getHeight());
        assertEquals(Color.RED, result.getPixel(x, y));
        assertEquals(Color.BLUE, result.getPixel(x, h * 9 / 10));
        assertEquals(PhotoFilterActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stores the category's two catalog rows, then opens the grid from the home screen's menu entry. */
    static RecyclerView openGrid(int menuEntry, Class<? extends Activity> grid, String category, String prefix) throws Exception {
        // Starts the content server and inserts three rows: two in the category, prefix1 with
        // LockFlag '1' and prefix2 with '0', and one under Other, which the grid must leave out,
        // hence the count of 2.
        ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = context.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("INSERT INTO TDPhotoFrames(CategoryName,DirName,LockFlag) VALUES (?,?,'1'),(?,?,'0'),('Other','X.zip','0')",
                new Object[]{category, prefix + "1.zip", category, prefix + "2.zip"});
        db.close();
        // A bare FragmentActivity hosts the home fragment; the grid is built from the intent the
        // menu click started.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FirstPageFragment()).commitNow();
        home.findViewById(menuEntry).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(grid.getName(), open.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(grid, open).setup().get();
        idle();
        RecyclerView mainPip = (RecyclerView) activity.findViewById(R.id.mainPip);
        assertEquals(2, mainPip.getAdapter().getItemCount());
        return mainPip;
    }

    /**
     * Image view of the row at position 0; that row must already be bound and laid out.
     */
    static View preview(RecyclerView mainPip) {
        return mainPip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ThemePreviewImage);
    }

    /** Answers the newest download, queued since the last answer, as the host would: fetches it into its destination if asked, reports its status. */
    static String completeDownload(Context context, int status, boolean fetch) throws Exception {
        // Idles first so the app's pending enqueue has run before the query.
        idle();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The query lists every request; the loop keeps the last row's id, taken as the newest.
        Cursor queued = manager.query(new DownloadManager.Query());
        long id = -1;
        while (queued.moveToNext()) {
            id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        // Status 0 means the request has not been answered yet; an id already answered fails here.
        assertEquals("a new download", 0, request.getStatus());
        if (fetch) {
            // Reads the request's URI directly and overwrites the destination file with its bytes.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, new File(request.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Sets the status, then broadcasts ACTION_DOWNLOAD_COMPLETE so the app's receiver reads
        // the outcome; the idle after runs that receiver.
        request.setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        // Collapses repeated slashes so callers can compare paths; //3d//Frames/Frame1.zip becomes
        // /3d/Frames/Frame1.zip.
        return request.getUri().getPath().replaceAll("/+", "/");
    }

    /** Taps the first (downloaded) frame and answers the picture picker with a blue photo; returns the editor's intent. */
    static Intent pickPhoto(RecyclerView mainPip) {
        Activity grid = (Activity) mainPip.getContext();
        // The frame must already be downloaded so the tap starts the picker for a result.
        preview(mainPip).performClick();
        ShadowActivity shadowGrid = shadowOf(grid);
        Intent pick = shadowGrid.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40×30 solid blue PNG served at a made-up media URI through the shadow content
        // resolver.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/3");
        shadowOf(grid.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowGrid.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The grid must finish after a good pick; the editor's intent is the next started
        // activity.
        assertTrue(grid.isFinishing());
        return shadowGrid.getNextStartedActivity();
    }

    /**
     * DOWN at x 0, a MOVE every 5 px up to width/10, UP at width/10; a width of 400 gives moves at
     * 5 to 40, eight in all.
     */
    private static void stroke(View drawingView, int y) {
        long t = SystemClock.uptimeMillis();
        drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int i = 5; i <= drawingView.getWidth() / 10; i += 5) {
            drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, i, y, 0));
        }
        drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, drawingView.getWidth() / 10, y, 0));
    }

    /**
     * Draws the view into a new bitmap of its size and reads one pixel, so the colour is what the
     * view renders.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Polls up to 200 rounds of idle plus 50 ms; the last assert names the request that never
     * came.
     */
    static void awaitRequest(String request) throws InterruptedException {
        for (int i = 0; i < 200 && !ContentServer.requests.contains(request); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(request, ContentServer.requests.contains(request));
    }

    /**
     * Runs everything already due on the main looper without moving its clock, unlike the idleFor
     * helpers in the other tests.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
