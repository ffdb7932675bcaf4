/*
 * A grid cell for one photo that inflates its own layout into itself and keeps the image,
 * selection icon and mask views. Its checked state lives in mCheck, and setChecked redraws the
 * selection icon from PhotoStyle to match. The remaining methods set or return the child views,
 * doing nothing or returning null when a view is absent.
 */
package cn.jj.common.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.common.R;

/**
 * 相册网格中的图片项
 *
 */
@SuppressLint("NewApi")
public class PhotoGridItem extends RelativeLayout implements Checkable {
    public ImageView mImageView;
    public ImageView mSelect;
    public ImageView ivMask;
    public boolean mCheck;

    public PhotoGridItem(Context context) {
        // Every constructor ends in the three-argument one, so the layout is inflated once
        // whichever is called.
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public PhotoGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this as the root, so the layout's views become children of this cell.
        LayoutInflater.from(context).inflate(R.layout.album_gridview_item, this);
        mImageView = (ImageView) findViewById(R.id.photo_img_view);
        // 选择图标
        mSelect = (ImageView) findViewById(R.id.photo_select);
        // 遮罩图标
        ivMask = (ImageView) findViewById(R.id.photo_img_mask);
    }

    /**
     * 隐藏选中状态
     */
    public void hiddenSelect() {
        if (mSelect != null) {
            mSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return mCheck;
    }

    @Override
    public void setChecked(boolean check) {
        // The state is stored first, so isChecked matches the icon set below.
        mCheck = check;

        int idChoose = PhotoStyle.getInstance().getStyle("srcChoose");
        int idUnchoose = PhotoStyle.getInstance().getStyle("srcUnChoose");

        // True shows the "srcChoose" drawable and false shows "srcUnChoose".
        int id = check ? idChoose : idUnchoose;
        mSelect.setBackgroundResource(id);
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the icon changes along with the state.
        setChecked(!mCheck);
    }

    public ImageView getImageView() {
        if (mImageView != null) {
            return mImageView;
        }
        return null;
    }

    public ImageView getIVMask() {
        if (ivMask != null) {
            return ivMask;
        }
        return null;
    }

    public ImageView getChkImg() {
        if (mSelect != null) {
            return mSelect;
        }
        return null;
    }

    /**
     * Sets the background, not the image, so a bitmap set through SetBitmap draws on top of it.
     */
    public void setImgResID(int resid) {
        if (mImageView != null)
            mImageView.setBackgroundResource(resid);
    }

    public void SetBitmap(Bitmap bt) {
        if (mImageView != null)
            mImageView.setImageBitmap(bt);
    }

    public void SetImageTag(String str) {
        if (mImageView != null) {
            mImageView.setTag(str);
        }
    }

    public void SetMaskTag(String str) {
        if (ivMask != null) {
            ivMask.setTag(str);
        }
    }

}
