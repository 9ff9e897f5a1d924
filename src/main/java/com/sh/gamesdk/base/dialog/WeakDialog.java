/*
 * A Dialog subclass that only forwards a context and a theme resource id to the Dialog
 * constructor.
 */
package com.sh.gamesdk.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 普通 Dialog（用于加载框等），按主题创建。
 */
public class WeakDialog extends Dialog {

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
