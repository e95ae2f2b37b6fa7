/*
 * Lets JavaScript crop an image in a separate crop activity and get the result URI back through a
 * promise. crop stores the promise and starts the activity with a fixed request code.
 * onActivityResult settles that promise; the module receives it because it registers itself as an
 * activity event listener. Only one promise is held, so a second crop call before the first
 * returns replaces the earlier promise.
 */
package com.valvadex.app.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class ImageCropModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static final int REQUEST_CODE_CROP_PICTURE = 0;
    private static final String ACTION = "ImageCrop";

    public ImageCropModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactApplicationContext.addActivityEventListener(this);
    }

    private Promise mPromise;

    @ReactMethod
    public void crop(String path, Promise promise) {

        mPromise = promise;

        // The output file keeps the source extension: /pics/a.jpg gives <millis>_cropped.jpg in
        // the cache folder, and a path with no dot gives a name with no extension.
        int dot = path.lastIndexOf(".");
        Uri destination = Uri.fromFile(new File(getCurrentActivity().getCacheDir(),
                System.currentTimeMillis() + "_cropped" + (dot >= 0 ? path.substring(dot) : "")));

        CropIntentQM intent = new CropIntentQM();
        intent.setImagePath(Uri.parse(path));
        intent.setOutputPath(destination);
        getCurrentActivity().startActivityForResult(intent.getIntent(getCurrentActivity()), REQUEST_CODE_CROP_PICTURE);
    }

    @Override
    public String getName() {
        return ACTION;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_CROP_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {

                // The cropped image's URI is read from the MediaStore.EXTRA_OUTPUT extra of the
                // result intent.
                Uri changeUri = data.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
                mPromise.resolve(changeUri.toString());

            } else if (resultCode == Activity.RESULT_CANCELED) {

                mPromise.reject("cancel");

            } else {

                // Any result other than OK or canceled rejects with the code "404".
                mPromise.reject(String.valueOf(404));
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
