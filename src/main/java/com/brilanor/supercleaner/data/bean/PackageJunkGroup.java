/*
 * Groups the junk files that belong to one installed package as a list row showing that package's
 * label and icon. fromFile builds a group from its first file, and addFile then appends more
 * without merging duplicates. Check state and the size getters work over the files, and each
 * getter uses a copy of the list taken at call time.
 */
package com.brilanor.supercleaner.data.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.CleanModule;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PackageJunkGroup implements MultiItemEntity, Selectable {
	public boolean expanded;            //是否展开
	public List<JunkFile> files = new CopyOnWriteArrayList<>();            // 列表
	public String packageName;
	public String label;
	public Drawable icon;

	/**
	 * Returns null when the package lookup throws, for example when the package is not installed,
	 * so callers must check the result.
	 */
	public static PackageJunkGroup fromFile(JunkFile file) {
		PackageJunkGroup item = new PackageJunkGroup();
        try {
			PackageManager pm = CleanModule.getAppContext().getPackageManager();

			ApplicationInfo appInfo = pm.getPackageInfo(file.getPackageName(), 0).applicationInfo;
            item.packageName = file.getPackageName();
            item.label = appInfo.loadLabel(pm).toString();
            item.icon = appInfo.loadIcon(pm);

			// 由文件构造时，文件为第一个文件
			item.files = new CopyOnWriteArrayList<>();
			item.addFile(file);
        } catch (Exception ex) {
            ex.printStackTrace();
            item = null;
        }
        return item;
    }

	public void addFile(JunkFile file) {
		files.add(file);
	}

	@Override
	public void setChecked(boolean checked) {
		for(JunkFile file : files)
			file.setChecked(checked);
	}

	@Override
	public boolean isChecked2() {
		// An empty group reports true because no file in it is unchecked, unlike AppJunkGroup,
		// which falls back to a stored flag.
		List<JunkFile> list = new ArrayList<>(files);
		for(JunkFile file : list){
			if(!file.isChecked())
				return false;
		}
		return true;
	}

	public long getTotalSize() {
		long totalSize = 0;
		List<JunkFile> list = new ArrayList<>(files);
		for(JunkFile item : list){
			totalSize += item.getFileSize();
		}
		return totalSize;
	}

	public long getCheckedSize() {
		boolean find = false;
		long totalSize = 0;

		List<JunkFile> list = new ArrayList<>(files);
		for(JunkFile item : list){
			if (item.isChecked())
			{
				find = true;
				totalSize += item.getFileSize();
			}
		}
		// -1 signals that no file is checked, as distinct from checked files that total 0 bytes.
		return find ? totalSize : -1;
	}

	@Override
	public int getItemType() {
		return 3;
	}
}
