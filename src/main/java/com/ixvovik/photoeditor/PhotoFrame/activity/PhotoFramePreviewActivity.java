package com.ixvovik.photoeditor.PhotoFrame.activity;

import android.net.Uri;

import com.ixvovik.photoeditor.PhotoFrame3D.TDPreviewActivity;

/** The grid of photo frames (the frames fragment on the "PhotoFrames" category); a picked photo opens the frame editor. */
public class PhotoFramePreviewActivity extends TDPreviewActivity {

    @Override
    protected void openEditor(Uri photo) {
        PhotoFrameActivity.startWithUri(PhotoFramePreviewActivity.this, photo);
    }
}
