/*
 * Pairs the name of a React Native main component with the Bundle of launch options it starts
 * with; the fields are public and there are no setters.
 */
package cn.jj.rn.discovery.model;

import android.os.Bundle;

/**
 * React启动信息
 */
public class ReactInfo {

    public String mMainComponentName;
    public Bundle mLaunchOptions;

    /**
     * Leaves mLaunchOptions null, so getLaunchOptions returns null for objects built this way.
     */
    public ReactInfo(String mainComponentName) {
        mMainComponentName = mainComponentName;
    }

    public ReactInfo(String mainComponentName, Bundle launchOptions) {
        mMainComponentName = mainComponentName;
        mLaunchOptions = launchOptions;
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }
}
