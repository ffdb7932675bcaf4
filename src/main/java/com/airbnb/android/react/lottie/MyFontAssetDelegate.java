/*
 * Gives Lottie one font for text: each family request returns the same bundled asset font, or
 * Typeface.DEFAULT without a context.
 */
package com.airbnb.android.react.lottie;

import android.content.Context;
import android.graphics.Typeface;

import com.airbnb.lottie.FontAssetDelegate;

public class MyFontAssetDelegate extends FontAssetDelegate {
    public Context mConext;
    public MyFontAssetDelegate(Context context){
        mConext=context;
    }
    @Override
    public Typeface fetchFont(String fontFamily) {
        if (mConext == null) {
            return Typeface.DEFAULT;
        }
        // If the asset fails to load, null is returned instead of the default typeface.
        try {
            return Typeface.createFromAsset(mConext.getAssets(),"module/game/res/fonts/FontNormal.ttf");
        }catch (Exception e){
            return null;
        }
    }
}
