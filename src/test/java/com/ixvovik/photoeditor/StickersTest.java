/*
 * Covers sticker and letter packs in the filter editor: setUp writes not-yet-downloaded catalog
 * rows, puts a white 64×64 picture in CommonUtilities.FinalBitmap and builds PhotoFilterActivity.
 * The tests reach the editor's views through static fields of its fragments, go from the supplier
 * list to the download page, wait on the download button's text, and read state back from files
 * under the sticker folder and from rebound list rows. One test drags a downloaded sticker, adds a
 * letter and saves; the other lists a third file, 3.png, and checks that the category stays
 * undownloaded.
 */
package com.ixvovik.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvovik.photoeditor.Encreypt.StickersDHKeyAgreement;
import com.ixvovik.photoeditor.ModuleFilter.StickersDownloadFragment;
import com.ixvovik.photoeditor.ModuleFilter.XProFinalImageFragment;
import com.ixvovik.photoeditor.ModuleFilter.XProStickerSupplierFragment;
import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Root for downloaded packs on external storage; the stickers land in Love/ and the letters in
     * abc/Letters/ beneath it.
     */
    private final File stickers = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath);
    /**
     * Rebuilt by setUp for each test.
     */
    private PhotoFilterActivity activity;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        StickersDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", context);
        // Two files per category in both tables; insert sets LockFlag '1' and DownloadFlag 'false'
        // on each row.
        for (String file : new String[]{"1.png", "2.png"}) {
            insert("StickerCategories", "Love", file);
            insert("ABCCategories", "Letters", file);
        }
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Set before the activity is built so the editor finds a picture when it starts.
        CommonUtilities.FinalBitmap = picture;
        activity = Robolectric.buildActivity(PhotoFilterActivity.class).setup().get();
        idle();
    }

    /**
     * Opens a new connection per row; the category and file are bound, the table name is part of
     * the statement text.
     */
    private void insert(String table, String category, String file) {
        SQLiteDatabase db = context.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("INSERT INTO " + table + "(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?, ?, '1', 'false')", new Object[]{category, file});
        db.close();
    }

    /**
     * Advances the main looper clock one second, running posts delayed by up to that much.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * findViewHolderForAdapterPosition only finds laid-out rows, hence the idle and the forced
     * 480×800 layout before the lookup.
     */
    private static View item(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Supplier -> download -> back -> the downloaded category in the editor -> a tap puts its first sticker on the picture. */
    private void downloadAndAddFirstSticker(View menuButton, String category, String localDir) throws Exception {
        // Opens the sticker or letter panel, then the supplier list; row 0 must be the category,
        // still marked Free.
        menuButton.performClick();
        XProFinalImageFragment.LL_Supplier.performClick();
        RecyclerView suppliers = (RecyclerView) XProStickerSupplierFragment.RL_SupplierMainFragment.findViewById(R.id.background_category_recycler);
        View row = item(suppliers, 0);
        assertEquals(category, text(row, R.id.txtThemeName));
        assertEquals("Free", text(row, R.id.free));

        // RL_TextMore opens the download page; the button reading Downloaded, polled up to 100 ×
        // 100 ms, marks the end.
        row.findViewById(R.id.RL_TextMore).performClick();
        assertEquals(View.VISIBLE, XProStickerSupplierFragment.BackGroundFragment.getVisibility());
        StickersDownloadFragment.btnDownload.performClick();
        for (int i = 0; i < 100 && !StickersDownloadFragment.btnDownload.getText().toString().equals("Downloaded"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pack folder must hold the banner, pr/1.png and both files under 256/.
        for (String file : new String[]{"banner.jpg", "pr/1.png", "256/1.png", "256/2.png"}) {
            assertTrue(file, new File(stickers, localDir + file).isFile());
        }

        // The first back returns to the supplier list, whose row now reads Downloaded; the second
        // reaches the editor's category list.
        activity.onBackPressed();
        assertEquals("Downloaded", text(item(suppliers, 0), R.id.txtSimilarThemeMore));

        activity.onBackPressed();
        View categoryRow = item(XProFinalImageFragment.Sticker_Category_recycler_view, 0);
        assertEquals(category, text(categoryRow, R.id.txtCategoryName));
        // Choosing the category fills the sticker list; tapping its first item puts that sticker
        // on the picture.
        categoryRow.findViewById(R.id.imgCategoryPreview).performClick();
        item(XProFinalImageFragment.Sticker_recycler_view, 0).findViewById(R.id.imgSticker).performClick();
    }

    /**
     * Sends one event at (x, y) with down time and event time both now; a DOWN, MOVE, UP trio
     * makes a drag.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void downloadedStickerAndLetterAreMovedOntoTheSavedPicture() throws Exception {
        // A second sticker category, Zoo, gives the supplier list a row at position 1 that is not
        // downloaded.
        insert("StickerCategories", "Zoo", "1.png");
        downloadAndAddFirstSticker(XProFinalImageFragment.LL_Sticker, "Love", "Love/");
        // the downloaded category's row, reused for one not yet downloaded, offers it again
        RecyclerView suppliers = (RecyclerView) XProStickerSupplierFragment.RL_SupplierMainFragment.findViewById(R.id.background_category_recycler);
        // Rebinding one holder to position 0 and then to 1 checks that binding resets every field,
        // so a reused Done row does not keep its Done or Downloaded text.
        RecyclerView.ViewHolder row = suppliers.getChildViewHolder(item(suppliers, 1));
        suppliers.getAdapter().bindViewHolder(row, 0);
        assertEquals("Done", text(row.itemView, R.id.free));
        suppliers.getAdapter().bindViewHolder(row, 1);
        assertEquals("Free", text(row.itemView, R.id.free));
        assertEquals("Download", text(row.itemView, R.id.txtSimilarThemeMore));
        View stickerView = XProFinalImageFragment.sticker_view;
        // The drag starts at the sticker view's centre and moves left by a quarter of its width.
        float cx = stickerView.getWidth() / 2f, cy = stickerView.getHeight() / 2f, dx = stickerView.getWidth() / 4f;
        touch(stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickerView, MotionEvent.ACTION_MOVE, cx - dx, cy);
        touch(stickerView, MotionEvent.ACTION_UP, cx - dx, cy);

        downloadAndAddFirstSticker(XProFinalImageFragment.LL_ABC, "Letters", "abc/Letters/");

        // Two backs leave the download and supplier pages for the editor before saving.
        activity.onBackPressed();
        activity.onBackPressed();
        XProFinalImageFragment.imgButtonImage.performClick();
        File gallery = new File(Environment.getExternalStorageDirectory(), "3DPhotoFrames/Gallery");
        // Polls up to 100 × 100 ms until the gallery folder holds a file.
        for (int i = 0; i < 100 && (gallery.list() == null || gallery.list().length == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(gallery.list());
        Bitmap saved = BitmapFactory.decodeFile(gallery.listFiles()[0].getAbsolutePath());
        // The saved image uses container coordinates: sticker centre in the window minus the
        // container origin. With the sticker at (100,200), the container at (0,150) and (cx,cy) =
        // (60,60), that is (160,110).
        int[] location = new int[2], container = new int[2];
        stickerView.getLocationInWindow(location);
        activity.findViewById(R.id.drawing_view_container).getLocationInWindow(container);
        int x = (int) (location[0] - container[0] + cx), y = (int) (location[1] - container[1] + cy);
        // At x − dx lies the dragged sticker, expected red; at the centre the letter added after
        // it, expected rgb(0,160,0).
        assertColor(Color.RED, saved.getPixel(x - (int) dx, y));
        assertColor(Color.rgb(0, 160, 0), saved.getPixel(x, y));
    }

    @Test
    public void downloadMissingAStickerLeavesTheCategoryFree() throws Exception {
        // Adds 3.png to Love, so the pack lists three files.
        insert("StickerCategories", "Love", "3.png");
        XProFinalImageFragment.LL_Sticker.performClick();
        XProFinalImageFragment.LL_Supplier.performClick();
        RecyclerView suppliers = (RecyclerView) XProStickerSupplierFragment.RL_SupplierMainFragment.findViewById(R.id.background_category_recycler);
        item(suppliers, 0).findViewById(R.id.RL_TextMore).performClick();
        StickersDownloadFragment.btnDownload.performClick();
        // Waits for the button to read Download again, the sign that the attempt ended without
        // completing.
        for (int i = 0; i < 100 && !StickersDownloadFragment.btnDownload.getText().toString().equals("Download"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Download", StickersDownloadFragment.btnDownload.getText().toString());
        // No Love folder may remain, and the row is still offered as Free.
        assertFalse(new File(stickers, "Love").exists());
        activity.onBackPressed();
        assertEquals("Free", text(item(suppliers, 0), R.id.free));
    }

    /**
     * The sum of absolute RGB differences must stay under 60, ignoring alpha, so small drift in
     * the saved file passes; 0xFF0000 against 0xF01008 gives 15 + 16 + 8 = 39.
     */
    private static void assertColor(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), diff < 60);
    }
}
