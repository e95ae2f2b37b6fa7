/*
 * Converts images and URL or file contents into byte arrays, and wraps info logging. The string
 * overload opens either a URL stream or a file stream and hands it to the stream overload, which
 * does the actual reading. All reads block, so they belong off the main thread.
 */
package com.valvadex.app.pay.weixin;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载和图片转换的工具类(请勿在主线程使用，容易导致程序无响应)
 */

public class Utils {
    public static final boolean DEBUG = true;// debug使能

    /**
     * 输出Info日志
     *
     * @param tag
     * @param text
     */
    public static void info(String tag, String text) {
        Log.i(tag, text);
    }

    /**
     * bitmap转换为ByteArray
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] toByteArray(Bitmap bmp, boolean needRecycle) {
        // Stays null when bmp is null, so callers get null rather than an empty array.
        byte[] result = null;
        if (bmp != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Encodes as JPEG at quality 85, so transparency is lost and the size depends on image
            // content.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
            result = output.toByteArray();
            // After recycling, the caller must not draw or compress bmp again.
            if (needRecycle) {
                bmp.recycle();
            }
        }
        return result;
    }

    public static byte[] toByteArray(String uri) {

        byte[] buffer = null;

        try {
            Uri parse_uri = Uri.parse(uri);
            String scheme = parse_uri.getScheme();
            // A value with a scheme is opened as a URL; a plain path with no scheme is read as a
            // file.
            if (scheme != null) {
                InputStream input = new URL(uri).openStream();
                buffer = toByteArray(input);
            } else {
                FileInputStream input = new FileInputStream(uri);
                buffer = toByteArray(input);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a missing file, yields null.
            return null;
        }
        return buffer;
    }

    public static byte[] toByteArray(InputStream input) {
        byte[] ret = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int n = 0;
            // Reads one byte per call until read returns -1 at end of stream.
            while ((n = input.read()) != -1) {
                output.write(n);
            }

            ret = output.toByteArray();
            output.close();
        } catch (Exception e) {

        } finally {
            // input is closed even after a read error, and in that case ret stays null.
            try {
                input.close();
            } catch (IOException e) {
            }
        }

        return ret;
    }

}
