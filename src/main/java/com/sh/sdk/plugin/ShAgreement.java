/*
 * Lazily created singleton that runs the channel agreement step through an optional plugin of type
 * 6; when no such plugin is available, the agreement is treated as accepted.
 */
package com.sh.sdk.plugin;

import android.app.Activity;

import com.sh.sdk.ShAgreementCallBack;
import com.sh.sdk.ShChannelAgreementListener;
import com.sh.sdk.ShPluginFactory;

public class ShAgreement {
    public static final int PLUGIN_TYPE = 6;
    private static ShAgreement instance = null;

    public static ShAgreement getInstance() {
        if (instance == null) {
            synchronized (ShAgreement.class) {
                if (instance == null) {
                    instance = new ShAgreement();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, ShChannelAgreementListener shChannelAgreementListener) {
        // The factory is queried on every init call; a null result makes the listener's accept
        // callback fire at once on the calling thread.
        ShAgreementCallBack twAgreement = (ShAgreementCallBack) ShPluginFactory.getInstance().initPlugin(PLUGIN_TYPE);
        if (twAgreement != null) {
            twAgreement.requestChannelAgreement(activity, shChannelAgreementListener);
        } else {
            shChannelAgreementListener.onChannelAgreementAccept();
        }
    }

}
