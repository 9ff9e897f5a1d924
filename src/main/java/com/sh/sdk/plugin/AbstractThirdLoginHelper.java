/*
 * Base for third-party login helpers, with type constants for two providers; subclasses implement
 * init and login, each given an Android Context.
 */
package com.sh.sdk.plugin;

import android.content.Context;

public abstract class AbstractThirdLoginHelper {
    public static final String TYPE_DOUYIN = "douyin";
    public static final String TYPE_WECHAT = "wechat";

    public abstract void init(Context context);

    public abstract void login(Context context);
}
