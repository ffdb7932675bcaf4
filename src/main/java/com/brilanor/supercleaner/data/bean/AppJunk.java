/*
 * Holds the junk files gathered for one app, together with their running byte total and selection
 * state. One constructor reads the label and icon from an APK file on disk, and the other reads
 * them from an installed package. Both fall back to a default icon when the lookup throws. Files
 * added later through addFile or addFiles raise totalSize, and clean passes the request on to each
 * file.
 */
package com.brilanor.supercleaner.data.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppJunk{
	/**
	 * A copy-on-write list, so iterating it in clean or in a group's size sums does not fail while
	 * another thread adds files.
	 */
	public List<JunkFile> files = new CopyOnWriteArrayList<>();
	public String packageName;                // 应用包名
	public String label;                    // 应用名称
	public Drawable icon;                    // 应用图标
	public boolean checked;                // 是否选中
	public boolean scanned;
	public long totalSize;                // 所有文件的总大小
	public int itemCount;

	public AppJunk(JunkFile file, PackageManager pm)
	{
		addFile(file);
		itemCount = 1;
		checked = true;

		try
		{
			PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getFilePath(), 0);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// Pointing both source paths at the archive lets loadLabel and loadIcon read resources
			// from an APK that is not installed.
			appInfo.sourceDir = file.getFilePath();
			appInfo.publicSourceDir = file.getFilePath();

			packageName = appInfo.packageName;
			label = appInfo.loadLabel(pm).toString();
			icon = appInfo.loadIcon(pm);
		} catch (Exception ex)
		{
			label = file.getFileName();
			icon = CleanModule.getAppContext().getResources().getDrawable(R.drawable.icon_app_default);
			// The file path becomes the key, so each unreadable archive stays a separate entry
			// when a group merges entries by package name.
			packageName = file.getFilePath();
		}

	}

	public AppJunk(String packageName, PackageManager pm)
	{
		this.packageName = packageName;
		checked = true;

		try
		{
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			label = appInfo.loadLabel(pm).toString();
			icon = appInfo.loadIcon(pm);
		} catch (Exception ex)
		{
			label = CleanModule.getAppContext().getString(R.string.clean_unknow_app);
			icon = CleanModule.getAppContext().getResources().getDrawable(R.drawable.icon_app_default);
		}
	}

	public void clean()
	{
		for(JunkFile item : files)
		{
			item.clean();
		}
	}

	public void addFile(JunkFile file){
		files.add(file);
		totalSize += file.getFileSize();
	}

	public void addFiles(List<JunkFile> files){
		for (JunkFile file:files){
			addFile(file);
		}
	}
}
