/*
 * Base class whose methods do nothing and whose isPreGetTokenSuccess reports false.
 * ShOneLoginManager uses it as the type of a helper loaded by reflection, and as an anonymous
 * do-nothing fallback when none is loaded.
 */
package com.sh.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractOneLoginHelper {

    public void preGetToken() {
    }

    public void preGetToken(boolean isRequestToken) {
    }

    public void requestToken(Activity activity, boolean isHiddenRegister) {
    }
    //设为false，隐藏一键登录界面的back键
    public void requestToken(Activity activity, String xieyi, boolean isHiddenRegister,boolean isShowBack) {
    }


    public void init(Context context,String appid ) {

    }

    public boolean isPreGetTokenSuccess() {
        return false;
    }

    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener shOneLoginListener) {
    }
}
