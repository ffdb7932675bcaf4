/*
 * A plain ProgressBar subclass with both standard constructors, so it can be created in code or
 * inflated from XML.
 */
package com.imagepicker.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 裁剪图片保存时的加载圈
 */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
