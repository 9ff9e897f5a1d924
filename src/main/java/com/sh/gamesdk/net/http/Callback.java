/*
 * Parses and routes exactly as its parent does, but declaring both hooks abstract forces every
 * subclass to handle success and failure.
 */
package com.sh.gamesdk.net.http;

import com.sh.gamesdk.net.model.BaseData;

/**
 * v1 回调，onNext、onError 须实现；规则同 CallBackAdapter。
 */
public abstract class Callback<T extends BaseData> extends CallBackAdapter<T> {

    public Callback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected abstract void onError(int ret, String msg);

    @Override
    protected abstract void onNext(T t);
}
