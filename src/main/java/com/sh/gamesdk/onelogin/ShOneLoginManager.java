/*
 * Lazily created process-wide singleton that holds the one-login helper. init tries to load a
 * helper class by name through reflection. getHelper returns that helper, or a do-nothing
 * AbstractOneLoginHelper if init was not called or loading failed, so it never returns null.
 */
package com.sh.gamesdk.onelogin;

/**
 * description: shonelogin 管理类
 */

public class ShOneLoginManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile ShOneLoginManager sOneLoginManager;
    private AbstractOneLoginHelper mAbstractOneLoginHelper;

    public static ShOneLoginManager getInstance() {
        if (sOneLoginManager == null) {
            synchronized (ShOneLoginManager.class) {
                if (sOneLoginManager == null) {
                    sOneLoginManager = new ShOneLoginManager();
                }
            }
        }
        return sOneLoginManager;
    }

    /*
    初始化
     */

    public void init() {
        try {
            Class<?> helperClass = Class.forName("com.sh.onelogin.ShOneLoginHelper");
            // This needs an accessible no-arg constructor. A missing class, a failing constructor
            // or a wrong type is caught below and leaves the field unchanged.
            mAbstractOneLoginHelper = (AbstractOneLoginHelper) helperClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    返回操作类
     */
    public AbstractOneLoginHelper getHelper() {
        if (mAbstractOneLoginHelper == null) {
            mAbstractOneLoginHelper = new AbstractOneLoginHelper() {
            };
        }
        return mAbstractOneLoginHelper;
    }
}
