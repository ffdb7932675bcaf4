/*
 * Binds a list of AppInfo2 entries to rows showing each app's icon, size and name, and never
 * reports more than four rows. The list is held by reference, so the owner changes it in place and
 * then calls notifyDataSetChanged to redraw.
 */
package com.brilanor.supercleaner.module.result;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.junk.AppInfo2;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.util.SizeFormatter;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    public List<AppInfo2> mApps;

    public AppListAdapter(List<AppInfo2> apps) {
        this.mApps = apps;
    }

    @Override
    public int getCount() {
        // Caps the row count at four whatever the list length. With 7 apps, only positions 0–3 are
        // ever requested, and the list itself is left untouched.
        return mApps.size() <= 4 ? mApps.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_uninstall, parent, false);
        AppInfo2 app = mApps.get(position);
        try {
            // Reloads the icon from the package manager each time the row is drawn and stores it
            // on the entry. If the package is no longer installed, the exception is only logged
            // and whatever icon the entry already held is shown.
            app.setIcon(parent.getContext().getPackageManager().getPackageInfo(app.getPackageName(), 0).applicationInfo.loadIcon(parent.getContext().getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((ImageView) convertView.findViewById(R.id.iv_icon_app)).setImageDrawable(app.getIcon());
        TextView sizeText = convertView.findViewById(R.id.tv_size_app);
        // A size of -1 marks an entry whose size is not known yet, so a refreshing label replaces
        // the formatted byte count.
        if (app.getSize() == -1) {
            sizeText.setText(R.string.clean_refreshing);
        } else {
            sizeText.setText(SizeFormatter.formatSize(app.getSize()));
        }
        ((TextView) convertView.findViewById(R.id.tv_name_app)).setText(app.getName());
        return convertView;
    }
}
