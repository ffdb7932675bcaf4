/*
 * Static binding adapters that data binding calls for the custom attribute named in each
 * annotation. They attach the activity's touch listener, set a background bitmap loaded through
 * FeedbackUtil, apply the button's state drawable, show a photo or the add-picture drawable, and
 * switch visibility.
 */
package cn.jj.module_feedback;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;

import cn.jj.common.album.PhotoItem;
import cn.jj.common.utils.CommonUtil;

public class FeedbackBindingAdapter {
    @SuppressLint("ClickableViewAccessibility")
    @BindingAdapter("touchListener")
    public static void setTouchListener(LinearLayout view, FeedbackActivity.TouchListener touchListener) {
        view.setOnTouchListener(touchListener);
    }

    @BindingAdapter("bg")
    public static void setBg(View view, String bgPath) {
        // The bitmap comes from FeedbackUtil.getBitmap for the path set in
        // FeedbackActivity.initData, such as "common/portrait_bg.jpg".
        view.setBackground(new BitmapDrawable(null, FeedbackUtil.getBitmap(bgPath)));
    }

    @BindingAdapter("btnBg")
    public static void setBtnBg(Button view, StateListDrawable drawable) {
        view.setBackground(drawable);
    }

    @BindingAdapter("photo")
    public static void setPhoto(Button view, @Nullable PhotoItem item) {
        // A null item is an empty slot, as padded by FeedbackActivity.refreshAddPicBtn, so the
        // add_pic_btn drawable is shown instead.
        if(item != null) {
            view.setBackground(Drawable.createFromPath(item.getImgFile()));
        } else {
            view.setBackground(ResourcesCompat.getDrawable(CommonUtil.getContext().getResources(), R.drawable.add_pic_btn, null));
        }
    }

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        // False uses GONE and not INVISIBLE, so the hidden view takes up no space in the layout.
        if(visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
