/*
 * Renders the activity's decor view into an ARGB bitmap and draws each showing DialogFragment's
 * window on top at its screen position. The result is inserted into the system image gallery, and
 * any failure throws so the caller can report it.
 */
package com.sh.gamesdk.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * 截下当前界面（Activity 及其上显示着的对话框，如注册成功的账号密码），存进系统相册。
 * 调用方先确认有存储权限。
 */
public class ScreenshotUtils {

    public static void copytocustompicturelib(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Dialogs live in their own windows and are not part of the decor view, so each showing
        // one is drawn separately. The save, translate and restore sequence keeps one dialog's
        // offset from shifting the next.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                View dialogView = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                int[] location = new int[2];
                dialogView.getLocationOnScreen(location);
                canvas.save();
                canvas.translate(location[0], location[1]);
                dialogView.draw(canvas);
                canvas.restore();
            }
        }
        // insertImage returns null when the image could not be stored, and that case is turned
        // into an IOException.
        if (MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "sh_" + System.currentTimeMillis(), "账号信息截图") == null) {
            throw new java.io.IOException("截图未能存入相册");
        }
    }
}
