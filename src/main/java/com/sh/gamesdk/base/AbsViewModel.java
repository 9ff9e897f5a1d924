package com.sh.gamesdk.base;

/**
 * 视图模型基类：持有页面（控制器），由控制器 provide() 时以 new XxxViewModel(this) 创建。
 */
public abstract class AbsViewModel<V> {

    protected V view;

    public AbsViewModel(V view) {
        this.view = view;
    }
}
