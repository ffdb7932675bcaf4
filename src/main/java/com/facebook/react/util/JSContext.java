/*
 * Keeps one process-wide Context and Activity in static fields behind plain accessors; ImageUtil
 * reads the Context, which is null until setContext runs.
 */
package com.facebook.react.util;

import android.app.Activity;
import android.content.Context;

public class JSContext {
    public static Context mContext;
    public static void setContext(Context context){
        mContext = context;
    }

    public static Context getContext(){
        return  mContext;
    }

    public static Activity mActivity;

    public static void setActivity(Activity activity){
        mActivity = activity;
    }

    public static Activity getActivity(){
        return  mActivity;
    }
}
