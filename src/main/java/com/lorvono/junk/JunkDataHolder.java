/*
 * Process-wide singleton that holds one scan's list, the selections and the size totals. reset
 * wipes all of it; prepare keeps items and junkSize but clears the selections and restarts
 * totalSize.
 */
package com.lorvono.junk;

import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次扫描和清理的共享数据. items 是首页列表; 清理时 prepare() 让 entities 指向同一份列表,
 * totalSize 从 junkSize 开始扣除勾选的部分.
 */
public class JunkDataHolder {
    public static JunkDataHolder instance;

    public List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Starts as an alias of items, not a copy, and reset and prepare point it back at items, so a
     * change made through either name shows in both.
     */
    public List<MultiItemEntity> entities = items;
    public List<AppJunk> checkedApps = new ArrayList<>();
    public List<JunkFile> checkedFiles = new ArrayList<>();
    public long junkSize;
    public long otherSize;
    public long extraSize;
    public long pendingSize;
    public long totalSize;
    public long checkedAppSize;
    public long checkedFileSize;

    public static synchronized JunkDataHolder getInstance() {
        if (instance == null) instance = new JunkDataHolder();
        return instance;
    }

    public void reset() {
        // The list is cleared in place, so anyone else holding this list also sees it empty.
        items.clear();
        entities = items;
        checkedApps.clear();
        checkedFiles.clear();
        junkSize = otherSize = extraSize = pendingSize = totalSize = 0;
        checkedAppSize = checkedFileSize = 0;
    }

    public void prepare() {
        entities = items;
        totalSize = junkSize;
        checkedApps.clear();
        checkedFiles.clear();
        checkedAppSize = checkedFileSize = 0;
    }
}
