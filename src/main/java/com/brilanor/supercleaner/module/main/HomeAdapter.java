/*
 * Binds each home-list row to either an AppJunkGroup or a PackageJunkGroup, filling the icon, the
 * name and the formatted total size into one shared row layout. A group's expanded flag also marks
 * whether its scan has finished. While it is false the row shows a progress bar and runs the
 * ProgressView animation, with the checkbox hidden. Once it is true the checkbox becomes visible
 * and reports clicks to the adapter, and the animation stops. Text brightness then follows the
 * checkbox: full white when checked, half-transparent white otherwise.
 */
package com.brilanor.supercleaner.module.main;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.data.bean.AppJunkGroup;
import com.brilanor.supercleaner.data.bean.PackageJunkGroup;
import com.brilanor.supercleaner.util.DisplayUtil;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.widget.ProgressView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Both group types are drawn with the same item_home_content layout, so the adapter passes one
 * layout id to the base class instead of mapping a layout per item type.
 */
public class HomeAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public HomeAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_home_content, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        CheckBox checkBox = helper.getView(R.id.cb_home_section);
        // Widens the small checkbox's hit area by ten on every side so it is easier to tap; this
        // runs on every bind, including rebinds of recycled rows.
        DisplayUtil.expandTouchArea(checkBox, 10, 10, 10, 10);
        final ImageView imageView = helper.getView(R.id.iv_content_icon);
        ProgressView progressView = helper.getView(R.id.pv_content);
        // Resources come from the application context because the adapter holds no Activity
        // reference; it is used only for the checked text colour.
        Resources resources = CleanModule.getAppContext().getResources();
        if (item instanceof AppJunkGroup) {
            AppJunkGroup group = (AppJunkGroup) item;
            imageView.setImageDrawable(group.icon);
            helper.setText(R.id.tv_content_name, group.title);
            helper.setText(R.id.tv_content_size, SizeFormatter.formatSize(group.getTotalSize()));
            // 显示扫描动画
            helper.setVisible(R.id.pb_home_section, !group.expanded);
            // The checkbox child click is registered only for expanded groups, whose checkbox is
            // visible; a group that is still scanning gets no click registration here.
            if (group.expanded) {
                helper.addOnClickListener(R.id.cb_home_section);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(group.isChecked2());
                progressView.stop();
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                // The checked state is set even while the box is hidden, so a recycled row drops
                // the previous item's checkmark and the colour test below reads this group's
                // state.
                checkBox.setChecked(group.isChecked2());
                // 开始扫描动画
                progressView.start();
            }
            // Reads the checkbox value just set from isChecked2(), so colour follows the group's
            // check state in both branches; "#80ffffff" is white with alpha 0x80, about half
            // opacity.
            if (checkBox.isChecked()) {
                helper.setTextColor(R.id.tv_content_size, resources.getColor(R.color.text_white));
                helper.setTextColor(R.id.tv_content_name, resources.getColor(R.color.text_white));
            } else {
                helper.setTextColor(R.id.tv_content_size, Color.parseColor("#80ffffff"));
                helper.setTextColor(R.id.tv_content_name, Color.parseColor("#80ffffff"));
            }
        }
        // Same binding as the AppJunkGroup branch, except the row name comes from the package
        // group's label field rather than a title.
        if (item instanceof PackageJunkGroup) {
            PackageJunkGroup group = (PackageJunkGroup) item;
            imageView.setImageDrawable(group.icon);
            helper.setText(R.id.tv_content_name, group.label);
            helper.setText(R.id.tv_content_size, SizeFormatter.formatSize(group.getTotalSize()));
            // 显示扫描动画
            helper.setVisible(R.id.pb_home_section, !group.expanded);
            if (group.expanded) {
                helper.addOnClickListener(R.id.cb_home_section);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(group.isChecked2());
                progressView.stop();
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setChecked(group.isChecked2());
                // 开始扫描动画
                progressView.start();
            }
            if (checkBox.isChecked()) {
                helper.setTextColor(R.id.tv_content_size, resources.getColor(R.color.text_white));
                helper.setTextColor(R.id.tv_content_name, resources.getColor(R.color.text_white));
            } else {
                helper.setTextColor(R.id.tv_content_size, Color.parseColor("#80ffffff"));
                helper.setTextColor(R.id.tv_content_name, Color.parseColor("#80ffffff"));
            }
        }
    }
}
