/*
 * create returns the cached value and calls of() under a lock on this object only while none is
 * cached; a null result is not kept.
 */
package com.sh.gamesdk.internal;

/**
 * 延迟创建并缓存一个实例，线程安全。
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T of();

    public final T create() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = of();
                }
            }
        }
        return instance;
    }
}
