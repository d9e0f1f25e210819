/*
 * Edits a downloaded 2D photo frame. onCreateView loads frame.txt and mask.txt from the unpacked
 * frame folder as images and shows the frame. It also shows the photo from the hosting activity's
 * intent under a touch listener and sizes the frame box to the screen. The mask is stored in
 * CommonUtilities.BitmapMask and read back by composeFrame. The button then flattens photo, mask
 * and frame into CommonUtilities.FinalBitmap and opens the filter screen.
 */
package com.ixvovik.photoeditor.PhotoFrame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.multiTouchLib.MultiTouchListener;

import java.io.InputStream;

public class PhotoFrameMainFragment extends Fragment implements View.OnClickListener {

    public static int DialogCounter = 0;
    AppPrefs appPrefs;
    FrameLayout FL_Frame;
    ImageView imgPhoto, imgFrame, imgBack, imgButtonImage;
    TextView txtHeaderName;
    Bitmap frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photoframe_fragment_main, container, false);
        // Reset each time the view is created.
        DialogCounter = 0;
        appPrefs = new AppPrefs(getActivity());
        FL_Frame = (FrameLayout) rootView.findViewById(R.id.FL_Frame);
        imgPhoto = (ImageView) rootView.findViewById(R.id.imgPhoto);
        imgFrame = (ImageView) rootView.findViewById(R.id.imgFrame);
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        txtHeaderName = (TextView) rootView.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText(appPrefs.getFrameName());
        imgBack.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);

        try {
            // Here spaces in the pip name become %20 in the folder name. For example, the name
            // "Love Frame" and the id "7.zip" give ".../Love%20Frame/7".
            String dirPath = Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames
                    + appPrefs.getPipName().replace(" ", "%20") + "/" + appPrefs.getPipId().replaceAll(".zip", "");
            // BitmapFactory decodes by file content, so the .txt names do not stop these files
            // from loading as images.
            frame = BitmapFactory.decodeFile(dirPath + "/frame.txt");
            CommonUtilities.BitmapMask = BitmapFactory.decodeFile(dirPath + "/mask.txt");
            imgFrame.setImageBitmap(frame);
            // The photo URI comes from the data of the intent that started the hosting activity.
            InputStream in = getActivity().getContentResolver().openInputStream(getActivity().getIntent().getData());
            imgPhoto.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
            // composeFrame reproduces this view's position and matrix, so whatever transform the
            // touches leave on the view is kept in the output.
            imgPhoto.setOnTouchListener(new MultiTouchListener());

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            // The box takes the full screen width with the frame's aspect ratio, capped at 70% of
            // the screen height. For example, on a 1080x1920 screen a 600x900 frame gives a height
            // of 1620, which is over the 1344 cap, so the box becomes 896x1344.
            int height = width * frame.getHeight() / frame.getWidth();
            int maxHeight = display.getHeight() * 70 / 100;
            if (height > maxHeight) {
                width = maxHeight * frame.getWidth() / frame.getHeight();
                height = maxHeight;
            }
            FL_Frame.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to open this photo", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().onBackPressed();
                break;
            case R.id.imgButtonImage:
                // The frame is composed before the activity finishes, while the views still have
                // their on-screen size and transform.
                CommonUtilities.FinalBitmap = composeFrame();
                startActivity(new Intent(getActivity(), PhotoFilterActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /** The photo as moved by the user, kept where the mask is opaque, under the frame. */
    private Bitmap composeFrame() {
        // The output has the on-screen size of FL_Frame, not the frame image's pixel size.
        Bitmap bitmap = Bitmap.createBitmap(FL_Frame.getWidth(), FL_Frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // Translating to the view's position and then concatenating its matrix draws the photo
        // exactly where it appears on screen.
        canvas.translate(imgPhoto.getLeft(), imgPhoto.getTop());
        canvas.concat(imgPhoto.getMatrix());
        imgPhoto.draw(canvas);
        // Restoring the canvas first keeps the mask and frame below untransformed, filling the
        // whole bitmap.
        canvas.restore();

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the photo pixels scaled by the mask's alpha, so the photo survives only
        // where the mask is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(CommonUtilities.BitmapMask, null, rect, paint);
        // The frame is stretched over the whole bitmap on top of the masked photo.
        canvas.drawBitmap(frame, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }
}
