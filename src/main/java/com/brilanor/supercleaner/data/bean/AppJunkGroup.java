/*
 * Groups AppJunk entries under one titled header with an icon for a multi-type list, merging
 * entries that share a package name. Check state spreads to every app, and the size getters sum
 * the apps' totals over a copy of the list.
 */
package com.brilanor.supercleaner.data.bean;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppJunkGroup implements MultiItemEntity, Selectable {
	public String title;                    // 标题
	public List<AppJunk> apps = new CopyOnWriteArrayList<>();            // 应用列表
	public Drawable icon;                // 图标
	public boolean expanded;            // 是否展开
	/**
	 * This is the check state a group reports while it has no apps, and setChecked stores it only
	 * when the list is empty.
	 */
	public boolean emptyChecked = true;
    public int sortOrder;

	public AppJunkGroup(String title, Drawable drawable, int sortOrder){
		this.icon = drawable;
        this.title = title;
        this.sortOrder = sortOrder;
	}

	public void addApp(AppJunk app){
		synchronized (this) {
			// On a package match, the new entry's files merge into the existing one, raising its
			// totalSize, and the new object is dropped.
			for (int i = apps.size() - 1; i >= 0; i--) {
				if (apps.get(i).packageName.equals(app.packageName)) {
					apps.get(i).addFiles(app.files);
					return;
				}
			}
			apps.add(app);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (apps.size() == 0) {
			emptyChecked = checked;
		}
		for(AppJunk app : apps) {
			app.checked = checked;
		}
	}

	@Override
	public boolean isChecked2() {
		if (apps.size() == 0) {
			return emptyChecked;
		}

		List<AppJunk> list = new ArrayList<>(apps);
		for(AppJunk app : list){
			if(!app.checked)
				return false;
		}
		return true;
	}

	public long getTotalSize(){
		long totalSize = 0;
		List<AppJunk> list = new ArrayList<>(apps);
		for(AppJunk item : list){
			totalSize += item.totalSize;
		}
		return totalSize;
	}

	public long getCheckedSize(){
		boolean find = false;
		long totalSize = 0;

		List<AppJunk> list = new ArrayList<>(apps);
		for(AppJunk item : list)
		{
			if (item.checked)
			{
				find = true;
				totalSize += item.totalSize;
			}
		}
		// -1 means no app is checked, which keeps it apart from a checked total of 0; sizes 10 and
		// 20 with only the second checked give 20.
		return find ? totalSize : -1;
	}

	@Override
	public int getItemType() {
		return 2;
	}
}
