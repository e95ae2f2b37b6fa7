// Working replacement for the ImageCropper library's CropImageActivity, which no registry serves:
// shows the picture its Intent names, onClickCrop crops the largest centred square, onClickSave
// writes it to the output Uri and finishes RESULT_OK with that Uri as the extra "output".
package com.jhuster.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private ImageView mImageView;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A library's layout is overridden by the app's layout of the same name, so both are found by name.
        setContentView(getResources().getIdentifier("activity_crop", "layout", getPackageName()));
        mImageView = findViewById(getResources().getIdentifier("crop_image", "id", getPackageName()));
        mBitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        mImageView.setImageBitmap(mBitmap);
    }

    public void onClickCrop(View v) {
        int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        mBitmap = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
        mImageView.setImageBitmap(mBitmap);
    }

    public void onClickSave(View v) {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            mBitmap.compress(output.getPath().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (IOException e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}
