/*
 * Binds junk and picture entries to the cells of a grid item layout, showing a thumbnail, a
 * formatted size and a selection checkbox. Each cell handles JunkFile and PictureFile items; items
 * of any other type get their views but no data bound.
 */
package com.brilanor.supercleaner.module.careful;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.lorvono.junk.ImageLoader;
import com.lorvono.junk.PictureFile;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.util.DisplayUtil;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DetailGridAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public DetailGridAdapter(List<T> data) {
        super(R.layout.item_detail_grid, data);
    }

    @Override
    public void convert(BaseViewHolder helper, T t) {
        ImageView icon = helper.getView(R.id.iv_icon_detail_item);
        CheckBox checkBox = helper.getView(R.id.cb_detail_item);
        // Widens the checkbox hit area by 10 on every side so the small box is easier to tap.
        DisplayUtil.expandTouchArea(checkBox, 10, 10, 10, 10);
        // Registers the checkbox as a child click target, so the owning screen's child click
        // listener sees taps on it.
        helper.addOnClickListener(R.id.cb_detail_item);

        if (t instanceof JunkFile) {
            // file type 3 marks a video
            helper.setVisible(R.id.iv_foreground_video, ((JunkFile) t).getFileType() == 3);
            ImageLoader.with(mContext).load(((JunkFile) t).getFilePath()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic_error).into(icon);
            helper.setText(R.id.tv_size_detail_item, SizeFormatter.formatSize(((JunkFile) t).getFileSize()));
            // Rebinding sets the box from the item's stored flag, so recycled cells never keep a
            // previous item's tick.
            checkBox.setChecked(((JunkFile) t).isChecked());
        }

        if (t instanceof PictureFile) {
            ImageLoader.with(mContext).load(((PictureFile) t).getPath()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic_error).into(icon);
            helper.setText(R.id.tv_size_detail_item, SizeFormatter.formatSize(((PictureFile) t).getFileSize()));
            checkBox.setChecked(((PictureFile) t).isChecked());
        }

    }
}
