/*
 * Binds stored app records to item rows in a quick adapter, showing name, size, date, icon and a
 * checkbox whose taps reach the adapter's child click listener.
 */
package com.brilanor.supercleaner.module.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorvono.junk.AppInfo2;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.util.DisplayUtil;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppAdapter extends BaseQuickAdapter<AppInfo2, BaseViewHolder> {

	public AppAdapter(List<AppInfo2> data) {
		super(R.layout.item_app, data);
	}


	@Override
	public void convert(BaseViewHolder helper, AppInfo2 item) {
		// Adapter position 1 gets the top-edge background, and every other row gets the middle
		// one.
		if (helper.getAdapterPosition() == 1) {
			helper.setBackgroundRes(R.id.root, R.drawable.selector_item_background_top);
		} else {
			helper.setBackgroundRes(R.id.root, R.drawable.selector_item_background_middle);
		}
		try {
			// The icon is reloaded from the installed package on each bind; if the package is
			// gone, the item keeps whatever icon it already had.
			ApplicationInfo applicationInfo = mContext.getPackageManager().getPackageInfo(item.getPackageName(), 0).applicationInfo;
			item.setIcon(applicationInfo.loadIcon(mContext.getPackageManager()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A file size of -1 shows a refreshing text instead of a formatted size.
		helper.setText(R.id.tv_name_app, item.getAppName())
				.setText(R.id.tv_size_app, item.getFileSize() == -1 ? mContext.getString(R.string.clean_refreshing) : SizeFormatter.formatSize(item.getFileSize()))
				.setText(R.id.tv_time_app, SizeFormatter.formatDate(item.getTime()))
				.setImageDrawable(R.id.iv_icon_app, item.getIcon())
				.setChecked(R.id.cb_app, item.isSelected());

		DisplayUtil.expandTouchArea(helper.getView(R.id.cb_app), 10, 10, 10, 10);
		helper.addOnClickListener(R.id.cb_app);
	}
}
