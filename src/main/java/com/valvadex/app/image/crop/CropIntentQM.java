package com.valvadex.app.image.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the Intent that opens CropImageActivityQM on an image and names the file to save to.
 */
public class CropIntentQM {
    private Uri mImagePath;
    private Uri mOutputPath;

    public void setImagePath(Uri imagePath) {
        mImagePath = imagePath;
    }

    public void setOutputPath(Uri outputPath) {
        mOutputPath = outputPath;
    }

    /**
     * The fields are read when this is called, so set both paths first. A path that was never set
     * goes into the Intent as null.
     */
    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImageActivityQM.class);
        intent.setData(mImagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputPath);
        return intent;
    }
}
