/*
 * Uses the content provider's creation, which Android runs before Application.onCreate, to run
 * AppInitializer discovery early, then continues normal FileProvider setup.
 */
package com.eltator.gamesdk.service;

import android.support.v4.content.FileProvider;

import com.eltator.gamesdk.startup.AppInitializer;

/**
 * Function:  提前初始化sdk
 */
public class TwFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        AppInitializer.discoverAndInitialize(getContext());
        return super.onCreate();
    }

}
