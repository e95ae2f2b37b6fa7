/*
 * Runs the crop and then the save, in that order, from one click handler.
 */
package com.valvadex.app.image.crop;

import android.view.View;

import com.jhuster.imagecropper.CropImageActivity;

public class CropImageActivityQM extends CropImageActivity {
    public void onClickCropAndSave(View v) {
        onClickCrop(v);
        onClickSave(v);
    }
}
