/*
 * One Robolectric walk through the filter editor, starting from a 200 by 100 picture handed over
 * through CommonUtilities.FinalBitmap. The test applies a curve, changes and clears brightness,
 * resets all filters, adds and fades text, and makes a save fail and then succeed. It then opens
 * the saved JPEG from GalleryView in FinalImageActivity. The checks read values straight from the
 * GPUImage filter objects and the views. Saving is awaited by polling with real sleeps because it
 * finishes off the main thread.
 */
package com.ixvovik.photoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.activities.FinalImageActivity;
import com.ixvovik.photoeditor.activities.GalleryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterEditorTest {

    private static void idle() {
        // Advances the main looper by 500 ms, enough for the posted work each click starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void click(PhotoFilterActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void editTextAndSaveThenOpenFromMyWork() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 150, 200));
        // Must be set before the activity is built, since the editor takes its picture from this
        // static.
        CommonUtilities.FinalBitmap = picture;
        PhotoFilterActivity activity = Robolectric.buildActivity(PhotoFilterActivity.class).setup().get();
        idle();
        GPUImageView gpu = activity.findViewById(R.id.MainGPUImageView);
        // The editor's group holds the tone curve at index 0 and brightness at index 2; these
        // references are checked after later clicks.
        GPUImageFilterGroup group = (GPUImageFilterGroup) gpu.getFilter();
        GPUImageToneCurveFilter curve = (GPUImageToneCurveFilter) group.getFilters().get(0);
        GPUImageBrightnessFilter brightness = (GPUImageBrightnessFilter) group.getFilters().get(2);

        // Curve group 1, its second filter ("Warm": red 128 -> 150, blue 128 -> 108)
        click(activity, R.id.img_acv1);
        HListView curves = activity.findViewById(R.id.curve_List);
        assertEquals(4, curves.getCount());
        curves.getItemView(1).performClick();
        // Control point 1 is the curve's middle point, so 150 / 255 is about 0.588 and 108 / 255
        // about 0.424.
        assertEquals(150 / 255f, curve.getRedControlPoints()[1].y, 1e-5);
        assertEquals(108 / 255f, curve.getBlueControlPoints()[1].y, 1e-5);
        click(activity, R.id.imgButtonImage);
        click(activity, R.id.imgButtonImage);

        // Brightness: the seek bar moves it over -1..1, the clear button puts it back to 0
        click(activity, R.id.LL_Brightness);
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        // Progress 80 gives (80 - 50) / 50 = 0.6, so 0..100 maps onto -1..1 with 50 as no change.
        seekbar.setProgress(80);
        assertEquals(0.6f, brightness.getBrightness(), 1e-5);
        click(activity, R.id.ic_clear);
        assertEquals(0f, brightness.getBrightness(), 1e-5);
        // The label shows the raw progress, so neutral brightness reads 50.
        assertEquals("50", ((TextView) activity.findViewById(R.id.txtProgressValue)).getText().toString());
        click(activity, R.id.imgButtonImage);

        // Reset all: a fresh filter group with the starting values
        seekbar.setProgress(90);
        click(activity, R.id.imgReset);
        // The reset asks for confirmation in a SweetAlert dialog; only its confirm button applies
        // it.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        GPUImageFilterGroup reset = (GPUImageFilterGroup) gpu.getFilter();
        // A reset builds a new group instead of changing the old one, so the curve and brightness
        // references above now point at discarded filters.
        assertTrue(reset != group);
        // A middle point of 0.5 means a straight, unchanged curve.
        assertEquals(0.5f, ((GPUImageToneCurveFilter) reset.getFilters().get(0)).getRedControlPoints()[1].y, 1e-5);
        assertEquals(0f, ((GPUImageBrightnessFilter) reset.getFilters().get(2)).getBrightness(), 1e-5);

        // Text typed in the bubble dialog shows on the picture
        click(activity, R.id.LL_Text);
        click(activity, R.id.LL_AddText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText("Hello");
        dialog.findViewById(R.id.tv_action_done).performClick();
        TextView bubble = activity.findViewById(R.id.textbubble);
        assertEquals("Hello", bubble.getText().toString());
        View text = activity.findViewById(R.id.FrameLayoutText);
        assertEquals(View.VISIBLE, text.getVisibility());
        // The text must sit inside drawing_view_container, the view whose width the saved JPEG
        // matches below.
        assertEquals(activity.findViewById(R.id.drawing_view_container), text.getParent());
        // Opening the opacity bar keeps the text fully opaque; moving it fades the text
        click(activity, R.id.LL_TextOpacity);
        // Checked before moving the bar: the same seekbar served brightness, and opening the
        // opacity tool must not apply its old position to the text.
        assertEquals(1f, bubble.getAlpha(), 1e-5);
        seekbar.setProgress(51);
        // Progress 51 gives an alpha of 0.2.
        assertEquals(0.2f, bubble.getAlpha(), 1e-5);
        click(activity, R.id.imgButtonImage);
        click(activity, R.id.imgButtonImage);

        // Save where the gallery folder can't be written: the user is told and nothing opens
        File folder = new File(Environment.getExternalStorageDirectory(), "3DPhotoFrames/Gallery");
        // Both calls must return true, so this step expects storage without an earlier
        // 3DPhotoFrames folder.
        assertTrue(folder.getParentFile().mkdirs() && folder.createNewFile());
        click(activity, R.id.imgButtonImage);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to about 10 s of real time for the progress dialog to close once the save ends.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("Unable to save the picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Removing the blocking file lets the next save create the folder.
        assertTrue(folder.delete());

        // Save: a JPEG of the composed picture's size in the gallery folder, shown by FinalImageActivity
        View container = activity.findViewById(R.id.drawing_view_container);
        // Within 2 px, the container keeps the 2:1 ratio of the 200 by 100 picture.
        assertEquals(2 * container.getHeight(), container.getWidth(), 2);
        click(activity, R.id.imgButtonImage);
        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(100);
            idle();
            shown = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FinalImageActivity.class.getName(), shown.getComponent().getClassName());
        // FinalURI carries the saved file's absolute path, read back as a File.
        File saved = new File(shown.getStringExtra("FinalURI"));
        assertEquals("Gallery", saved.getParentFile().getName());
        BufferedImage jpeg = ImageIO.read(saved);
        // The JPEG has the on-screen size of the GPU view and the container, not the 200 by 100
        // source size.
        assertEquals(gpu.getWidth(), jpeg.getWidth());
        assertEquals(gpu.getHeight(), jpeg.getHeight());
        assertEquals(container.getWidth(), jpeg.getWidth());

        // My Work lists the picture; a tap opens it
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Exactly one entry, since the failed save left no picture behind.
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("FinalURI"));
        FinalImageActivity finalImage = Robolectric.buildActivity(FinalImageActivity.class, open).setup().get();
        Bitmap opened = ((BitmapDrawable) ((ImageView) finalImage.findViewById(R.id.imgFinal)).getDrawable()).getBitmap();
        // The bitmap shown by FinalImageActivity has the JPEG's size.
        assertEquals(jpeg.getWidth(), opened.getWidth());
        assertEquals(jpeg.getHeight(), opened.getHeight());
    }
}
