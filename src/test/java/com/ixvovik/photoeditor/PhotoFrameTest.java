/*
 * Runs the photo-frame flow with helpers shared from ThreeDEffectTest: the grid opens from the
 * home menu, the first frame's zip download is answered by hand, a blue photo is picked, and the
 * frame editor is checked for its back confirmation, a drag of the photo and the composed result.
 * The LegacyStorageRequest shadow lets DownloadManager requests aim at a public folder under
 * external storage, which the download completion then writes into.
 */
package com.ixvovik.photoeditor;

import static com.ixvovik.photoeditor.ThreeDEffectTest.awaitRequest;
import static com.ixvovik.photoeditor.ThreeDEffectTest.completeDownload;
import static com.ixvovik.photoeditor.ThreeDEffectTest.idle;
import static com.ixvovik.photoeditor.ThreeDEffectTest.openGrid;
import static com.ixvovik.photoeditor.ThreeDEffectTest.pickPhoto;
import static com.ixvovik.photoeditor.ThreeDEffectTest.preview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovik.photoeditor.Encreypt.PhotoFrameDHKeyAgreement;
import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.PhotoFrame.activity.PhotoFrameActivity;
import com.ixvovik.photoeditor.PhotoFrame.activity.PhotoFramePreviewActivity;
import com.ixvovik.photoeditor.Utils.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ThreeDEffectTest.LegacyStorageRequest.class)
public class PhotoFrameTest {

    @Test
    public void downloadPickMovePhotoAndNext() throws Exception {
        PhotoFrameDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", RuntimeEnvironment.getApplication());
        // Category PhotoFrames with PhotoFrame1.zip at position 0 and PhotoFrame2.zip at 1; the
        // second preview's request shows the grid has begun loading both rows.
        RecyclerView mainPip = openGrid(R.id.menu_PhotoFrames, PhotoFramePreviewActivity.class, "PhotoFrames", "PhotoFrame");
        awaitRequest("GET /photoframes/Previews/PhotoFrame2.jpg");
        preview(mainPip).performClick();
        // fetch=true copies the zip into the request's destination before reporting success, so
        // the app's receiver has a file to unzip.
        assertEquals("/photoframes/Frames/PhotoFrame1.zip",
                completeDownload(RuntimeEnvironment.getApplication(), DownloadManager.STATUS_SUCCESSFUL, true));

        Intent editorIntent = pickPhoto(mainPip);
        assertEquals(PhotoFrameActivity.class.getName(), editorIntent.getComponent().getClassName());
        // The editor is built from the intent the grid started, so it gets the picked photo's
        // data.
        PhotoFrameActivity editor = Robolectric.buildActivity(PhotoFrameActivity.class, editorIntent).setup().get();
        idle();

        // back asks before resetting
        editor.onBackPressed();
        // Back must show a SweetAlertDialog and leave the activity running; dismissing it keeps
        // the editor for the drag below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
        assertFalse(editor.isFinishing());
        dialog.dismiss();

        // the photo, dragged right by half the frame's width, shows only inside the mask, under the frame
        View frameArea = editor.findViewById(R.id.FL_Frame);
        int w = frameArea.getWidth(), h = frameArea.getHeight();
        long t = SystemClock.uptimeMillis();
        // One drag at mid-height from a quarter to three quarters of the width, a shift of w/2;
        // every event shares one timestamp.
        frameArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4f, h / 2f, 0));
        frameArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 3 / 4f, h / 2f, 0));
        frameArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 3 / 4f, h / 2f, 0));
        editor.findViewById(R.id.imgButtonImage).performClick();

        Bitmap result = CommonUtilities.FinalBitmap;
        // The result keeps the frame area's laid-out size.
        assertEquals(w, result.getWidth());
        assertEquals(h, result.getHeight());
        // Near the top-left corner (5% in) the result is red, at 60% across mid-height the moved
        // photo's blue shows, and at 30% across and at (80%, 20%) it is fully transparent.
        assertEquals(Color.RED, result.getPixel(w / 20, h / 20));
        assertEquals(Color.BLUE, result.getPixel(w * 6 / 10, h / 2));
        assertEquals(0, Color.alpha(result.getPixel(w * 3 / 10, h / 2)));
        assertEquals(0, Color.alpha(result.getPixel(w * 8 / 10, h / 5)));
        // Next hands on to the filter editor.
        assertEquals(PhotoFilterActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
