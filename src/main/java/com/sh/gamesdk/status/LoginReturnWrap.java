/*
 * Holds the current login session in memory and mirrors it as JSON into shared preferences under
 * one key. getInfoBean loads the session lazily from preferences through ShBaseInfo.gContext and
 * falls back to an empty bean. setInfoBean replaces or clears both copies, and the field's reads
 * and writes share one lock. The field accessors all go through getInfoBean, so they see a stored
 * session even before anything has been set in this process. Registered listeners are told each
 * time a non-null session is set.
 */
package com.sh.gamesdk.status;

import android.content.Context;
import android.text.TextUtils;

import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.utils.SPUtils;

import java.util.concurrent.ConcurrentHashMap;

public class LoginReturnWrap {

    /**
     * Keyed by the listener's class name, so at most one listener per class is kept, and a newer
     * one replaces an older one.
     */
    private ConcurrentHashMap<String, ILoginReturnUpdateListener> listenerMap = new ConcurrentHashMap<>();
    public LoginInfoBean infoBean;
    private final Object lock = new Object();

    public LoginInfoBean getInfoBean() {
        synchronized (lock) {
            if (infoBean == null) {
                // When nothing is stored, or gContext is not yet set, an empty LoginInfoBean is
                // cached, and it stays until setInfoBean replaces or clears it.
                if (ShBaseInfo.gContext != null) {
                    String session = (String) SPUtils.get(ShBaseInfo.gContext.getApplicationContext(), "global_session", "");
                    if (!TextUtils.isEmpty(session)) {
                        infoBean = JsonUtils.fromJson(session, LoginInfoBean.class);
                    } else {
                        infoBean = new LoginInfoBean();
                    }
                } else {
                    infoBean = new LoginInfoBean();
                }
            }
            return infoBean;
        }
    }

    public void setInfoBean(Context context, LoginInfoBean infoBean) {
        if (infoBean == null) {
            SPUtils.remove(context, "global_session");
            synchronized (lock) {
                this.infoBean = null;
            }
        } else {
            synchronized (lock) {
                // The password is blanked on the caller's own bean before it is saved, so neither
                // preferences nor later getPwd calls return it.
                infoBean.getData().setPwd("");
                SPUtils.put(context.getApplicationContext(), "global_session", JsonUtils.toJson(infoBean));
                this.infoBean = infoBean;
                // Listeners run on the calling thread while the lock is still held.
                for (ILoginReturnUpdateListener listener : listenerMap.values()) {
                    listener.onUpdate();
                }
            }
        }
    }

    public int getAge() {
        return getInfoBean().getData().getAge();
    }

    public int getCancel_reset_login() {
        return getInfoBean().getData().getCancelResetLogin();
    }

    public int getReg() {
        return getInfoBean().getData().getReg();
    }

    public int getBindPhone() {
        return getInfoBean().getData().getBindPhone();
    }

    public void setBindPhone(int bindPhone) {
        getInfoBean().getData().setBindPhone(bindPhone);
    }

    public String getPhone() {
        return getInfoBean().getData().getPhone();
    }

    public String getCancel_reset_msg() {
        return getInfoBean().getData().getCancelResetMsg();
    }

    public String getFcm() {
        return getInfoBean().getData().isFcm() ? "1" : "0";
    }

    /**
     * Only "1" changes anything, setting the flag to true; any other string leaves the flag as it
     * was.
     */
    public void setFcm(String fcm) {
        if (fcm.equals("1")) {
            getInfoBean().getData().setFcm(true);
        }
    }

    public String getPwd() {
        return getInfoBean().getData().getPwd();
    }

    public String getSessionid() {
        return getInfoBean().getSessionId();
    }

    public String getUid() {
        // Concatenation turns the uid into a string, and a session with no data gives an empty
        // string.
        return getInfoBean().getData() != null ? getInfoBean().getData().getUid() + "" : "";
    }

    public String getUname() {
        return getInfoBean().getData() != null ? getInfoBean().getData().getUname() : "";
    }

    public void addOnUpdateListener(ILoginReturnUpdateListener listener) {
        if (listenerMap.containsKey(listener.getClass().getName())) {
            listenerMap.remove(listener.getClass().getName());
        }
        listenerMap.put(listener.getClass().getName(), listener);
    }
}
