/*
 * Binds each row of the detail list for either an AppJunk or a JunkFile entry, taking icon, name,
 * size text, description and checkbox state from the entry. The checkbox is registered as a
 * child-click target, so DetailActivity's child-click listener receives its taps. The adapter only
 * reads checked flags and never writes them. Entries of any other type get only the checkbox
 * setup.
 */
package com.brilanor.supercleaner.module.detail;

import android.content.res.Resources;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lorvono.junk.ImageLoader;
import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.util.FileOpener;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.DisplayUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * Generic over the entry type, so one adapter serves both AppJunk and JunkFile lists; convert
 * branches on the runtime type.
 */
public class DetailLinearAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public DetailLinearAdapter( List<T> data) {
        super(R.layout.item_detail_linear, data);
    }

    @Override
    public void convert(BaseViewHolder holder, T item) {
        // Strings and colors come from the application context's resources, not from the adapter's
        // own context.
        Resources resources = CleanModule.getAppContext().getResources();
        CheckBox checkBox = holder.getView(R.id.cb_detail_item);
        // Routes checkbox taps to the item-child-click listener. The checkbox's touch area is
        // enlarged again on every bind.
        holder.addOnClickListener(R.id.cb_detail_item);
        DisplayUtil.expandTouchArea(checkBox, 10, 10, 10, 10);
        if (item instanceof AppJunk) {
            AppJunk appJunk = (AppJunk) item;
            holder.setImageDrawable(R.id.iv_icon_detail_item, appJunk.icon);
            holder.setTextColor(R.id.tv_size_detail_item, Color.parseColor("#80ffffff"));
            holder.setText(R.id.tv_name_detail_item, appJunk.label);
            String s = SizeFormatter.formatSize(appJunk.totalSize);
            holder.setText(R.id.tv_size_detail_item, s);
            holder.setChecked(R.id.cb_detail_item, appJunk.checked);
            checkBox.setChecked(appJunk.checked);
            // With itemCount 1 the description shows clean_install when scanned and
            // clean_uninstall otherwise, in a dimmer color when scanned. With itemCount 2 it shows
            // clean_empty_folder when totalSize is 0 and clean_should_clean otherwise. Any other
            // itemCount leaves the description view as it was.
            if (appJunk.itemCount == 1) {
                String description = resources.getString(appJunk.scanned ? R.string
                        .clean_install : R.string.clean_uninstall);
                holder.setText(R.id.tv_description_detail_item, description);
                holder.setTextColor(R.id.tv_description_detail_item, resources.getColor(appJunk.scanned ? R.color.text_white_70 : R.color.text_white));

            }
            if (appJunk.itemCount == 2) {
                String description = resources.getString(appJunk.totalSize == 0 ? R.string
                        .clean_empty_folder : R.string.clean_should_clean);
                holder.setText(R.id.tv_description_detail_item, description);
                holder.setTextColor(R.id.tv_description_detail_item, resources.getColor(R.color.text_white_70));
            }
        }
        if (item instanceof JunkFile) {
            JunkFile junkFile = (JunkFile) item;
            // Careful files get the careful text and an icon chosen by file type code: 2 gives the
            // audio icon, 4 the file icon, and anything else the default icon.
            if (junkFile.isCareful()) {
                holder.setText(R.id.tv_description_detail_item, resources.getString(R.string.clean_professional_careful));
                holder.setTextColor(R.id.tv_size_detail_item, Color.parseColor("#80ffffff"));
                switch (junkFile.getFileType()) {
                    case 2:
                        holder.setImageResource(R.id.iv_icon_detail_item, R.drawable.type_audio);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_icon_detail_item, R.drawable.type_file);
                        break;
                    default:
                        holder.setImageResource(R.id.iv_icon_detail_item, R.drawable.icon_junk_default);
                        break;
                }
            } else {
                holder.setText(R.id.tv_description_detail_item, resources.getString(R.string.clean_should_clean));
                holder.setTextColor(R.id.tv_size_detail_item, Color.parseColor("#80ffffff"));
                // Other files pick an icon from the MIME type of their path. Images and videos
                // load a thumbnail of the file itself through ImageLoader, with placeholder and
                // error drawables. Text and audio get type icons, and everything else gets the
                // default icon.
                String mimeType = FileOpener.getMimeType(new File(junkFile.getFilePath()));
                if (mimeType.startsWith("image") || mimeType.startsWith("video")) {
                    ImageView imageView = holder.getView(R.id.iv_icon_detail_item);
                    ImageLoader.with(mContext)
                            .load(junkFile.getFilePath())
                            .placeholder(R.drawable.default_pic)
                            .error(R.drawable.default_pic_error)
                            .into(imageView);
                } else if (mimeType.startsWith("text")) {
                    holder.setImageResource(R.id.iv_icon_detail_item, R.drawable.type_file);
                } else if (mimeType.startsWith("audio")) {
                    holder.setImageResource(R.id.iv_icon_detail_item, R.drawable.type_audio);
                }  else {
                    holder.setImageResource(R.id.iv_icon_detail_item, R.drawable.icon_junk_default);
                }
            }
            // Name, size and checkbox are set the same way for careful and normal files.
            holder.setText(R.id.tv_name_detail_item, junkFile.getFileName());
            holder.setText(R.id.tv_size_detail_item, SizeFormatter.formatSize(junkFile.getFileSize()));
            checkBox.setChecked(junkFile.isChecked());
        }
    }
}
