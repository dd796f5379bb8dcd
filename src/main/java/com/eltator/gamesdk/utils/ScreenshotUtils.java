/*
 * Renders the activity's decor view into a bitmap and stores it in the system image gallery,
 * returning the URI string that MediaStore gives back.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * 截取当前界面存入系统相册
 */
public class ScreenshotUtils {

    public static String copytocustompicturelib(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String title = "eltator_" + System.currentTimeMillis();
        // insertImage returns null when storing fails; the millisecond timestamp gives each call
        // its own title and description.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
        LogUtil.i("screenshot saved: " + uri);
        return uri;
    }
}
