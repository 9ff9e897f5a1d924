/*
 * Runs AppInitializer.discoverAndInitialize with the provider's context before the normal
 * FileProvider setup.
 */
package com.sh.gamesdk.service;

import android.support.v4.content.FileProvider;

import com.sh.gamesdk.startup.AppInitializer;

public class ShFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        AppInitializer.discoverAndInitialize(getContext());
        return super.onCreate();
    }
}
