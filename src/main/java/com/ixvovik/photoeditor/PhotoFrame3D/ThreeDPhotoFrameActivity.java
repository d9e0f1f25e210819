/*
 * Builds a 3D frame effect from a downloaded frame folder and the photo in the intent. The photo
 * is first cropped to the frame's pixel size, which lets photo, mask and frame share one size.
 * imgFrame gets the masked photo under the frame, and a DrawingView added into FL_Editor gets the
 * plain fitted photo. The seek bars and the erase, undo, redo and inverse texts drive that
 * DrawingView. The confirm button flattens FL_Editor as drawn into CommonUtilities.FinalBitmap and
 * opens the filter screen.
 */
package com.ixvovik.photoeditor.PhotoFrame3D;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;

import java.io.InputStream;

public class ThreeDPhotoFrameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and set in onCreate before FindControls and the sizing below use it.
     */
    public static int DisplayWidth;
    /**
     * Static so code outside this activity can reach it; it is hidden before capture so it does
     * not appear in the output.
     */
    public static ImageView imgCircleToucher;
    AppPrefs appPrefs;
    FrameLayout FL_Editor;
    ImageView imgFrame, imgBack, imgButtonImage;
    TextView txtHeaderName, txtErase, txtUndo, txtRedo, txtInverse;
    SeekBar sbBrushSize, sbHardness, sbOffset;
    DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three_d_photo_frame_activity);
        appPrefs = new AppPrefs(ThreeDPhotoFrameActivity.this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        // Must run before the header text and the try block, which use the views and the
        // drawingView it creates.
        FindControls();
        txtHeaderName.setText(appPrefs.getFrameName());

        try {
            // Spaces in the pip name become %20 and the text matching ".zip" is removed from the
            // id. frame.txt and mask.txt are decoded by content as images.
            String dirPath = Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames
                    + appPrefs.getPipName().replace(" ", "%20") + "/" + appPrefs.getPipId().replaceAll(".zip", "");
            Bitmap frame = BitmapFactory.decodeFile(dirPath + "/frame.txt");
            Bitmap mask = BitmapFactory.decodeFile(dirPath + "/mask.txt");
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap photo = BitmapFactory.decodeStream(in);
            in.close();
            // Cropping the photo to the frame's exact pixel size lets frameOverPhoto stretch mask
            // and frame over it without changing their proportions.
            Bitmap fitted = fitToFrame(photo, frame.getWidth(), frame.getHeight());

            // below: the photo inside the frame's window; above: the whole photo, erased to let the frame show
            imgFrame.setImageBitmap(frameOverPhoto(fitted, frame, mask));
            drawingView.setImageBitmap(fitted);

            // The editor box takes the full screen width with the frame's aspect ratio, capped at
            // 60% of the screen height. For example, on a 1080x1920 screen an 800x1000 frame gives
            // 1350, which is over the 1152 cap, so the box becomes 921x1152.
            int width = DisplayWidth;
            int height = DisplayWidth * frame.getHeight() / frame.getWidth();
            int maxHeight = display.getHeight() * 60 / 100;
            if (height > maxHeight) {
                width = maxHeight * frame.getWidth() / frame.getHeight();
                height = maxHeight;
            }
            FL_Editor.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        } catch (Exception e) {
            // Missing frame or mask files, or an unreadable photo, end here and close the activity
            // after the toast.
            e.printStackTrace();
            Toast.makeText(ThreeDPhotoFrameActivity.this, "Unable to open this photo", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void FindControls() {
        FL_Editor = (FrameLayout) findViewById(R.id.FL_Editor);
        imgFrame = (ImageView) findViewById(R.id.imgFrame);
        imgCircleToucher = (ImageView) findViewById(R.id.imgCircleToucher);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        txtHeaderName = (TextView) findViewById(R.id.txtHeaderName);
        txtErase = (TextView) findViewById(R.id.txtErase);
        txtUndo = (TextView) findViewById(R.id.txtUndo);
        txtRedo = (TextView) findViewById(R.id.txtRedo);
        txtInverse = (TextView) findViewById(R.id.txtInverse);
        sbBrushSize = (SeekBar) findViewById(R.id.sbBrushSize);
        sbHardness = (SeekBar) findViewById(R.id.sbHardness);
        sbOffset = (SeekBar) findViewById(R.id.sbOffset);

        // FIT_XY stretches the fitted photo to the box; the box has the frame's aspect ratio, so
        // the photo is not distorted.
        drawingView = new DrawingView(ThreeDPhotoFrameActivity.this);
        drawingView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Index 1 places the view after the layout's first child, so it draws above that child.
        FL_Editor.addView(drawingView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imgBack.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        txtErase.setOnClickListener(this);
        txtUndo.setOnClickListener(this);
        txtRedo.setOnClickListener(this);
        txtInverse.setOnClickListener(this);

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == sbBrushSize) {
                    // Brush size is held at 1 or more, and hardness is offset by one so it is
                    // never 0. The offset bar passes its raw progress to brushMove.
                    drawingView.setBrushSize(Math.max(progress, 1));
                } else if (seekBar == sbHardness) {
                    drawingView.setHardnessSize(progress + 1);
                } else {
                    drawingView.brushMove = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbBrushSize.setOnSeekBarChangeListener(listener);
        sbHardness.setOnSeekBarChangeListener(listener);
        sbOffset.setOnSeekBarChangeListener(listener);
    }

    /** The photo scaled and cropped to fill the frame's size. */
    private Bitmap fitToFrame(Bitmap photo, int width, int height) {
        // The larger of the two scale factors makes the photo cover the whole frame, and the
        // translation centres the overflow. For example, a 1000x500 photo into 400x400 uses scale
        // 0.8, giving 800x400 shifted by -200 horizontally.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - photo.getWidth() * scale) / 2, (height - photo.getHeight() * scale) / 2);
        new Canvas(bitmap).drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    /** The photo kept where the mask is opaque, with the frame drawn over it. */
    private Bitmap frameOverPhoto(Bitmap photo, Bitmap frame, Bitmap mask) {
        // A mutable copy is needed to draw on; the fitted bitmap itself stays unmasked for the
        // DrawingView.
        Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the photo's pixels scaled by the mask's alpha. Mask and frame are stretched
        // to the photo's size.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, rect, paint);
        canvas.drawBitmap(frame, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgButtonImage:
                // Hidden before capture so the touch marker is not drawn into the result.
                imgCircleToucher.setVisibility(View.GONE);
                Bitmap bitmap = Bitmap.createBitmap(FL_Editor.getWidth(), FL_Editor.getHeight(), Bitmap.Config.ARGB_8888);
                // The capture uses FL_Editor's on-screen size and whatever its children currently
                // show, including any erasing done in the DrawingView.
                FL_Editor.draw(new Canvas(bitmap));
                CommonUtilities.FinalBitmap = bitmap;
                startActivity(new Intent(ThreeDPhotoFrameActivity.this, PhotoFilterActivity.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.txtErase:
                // Each tap flips enablezoom, and the label shows "Erase On" while it is true.
                drawingView.enablezoom = !drawingView.enablezoom;
                txtErase.setText(drawingView.enablezoom ? "Erase On" : "Erase Off");
                break;
            case R.id.txtUndo:
                drawingView.onClickUndo();
                break;
            case R.id.txtRedo:
                drawingView.onClickRedo();
                break;
            case R.id.txtInverse:
                drawingView.inversePaint();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back always returns to TDPreviewActivity.
        startActivity(new Intent(ThreeDPhotoFrameActivity.this, TDPreviewActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
