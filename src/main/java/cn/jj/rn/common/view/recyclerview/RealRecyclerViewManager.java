/*
 * Exposes RealRecyclerView to React Native under its simple class name and creates each one
 * filling its parent. The props numRows, viewTypesMap, viewTypeHeight and rowHeight pass unchanged
 * to the view's own setters. Child insertion, counting and removal are delegated to the view, and
 * receiveCommand maps two numeric command ids onto its methods.
 */
package cn.jj.rn.common.view.recyclerview;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.List;

import javax.annotation.Nullable;

public class RealRecyclerViewManager extends ViewGroupManager<RealRecyclerView> {

    /**
     * Ids matched in receiveCommand: 1 scrolls to the row index in args[0], 2 passes args[0] as
     * the new row count.
     */
    public static final int SCROLL_TO_POSITION = 0x01;   //滚动到指定位置
    public static final int ADD_NEW_DATA = 2;  //添加新的数据

    @Override
    public String getName() {
        return RealRecyclerView.class.getSimpleName();
    }

    @Override
    public RealRecyclerView createViewInstance(ThemedReactContext reactContext) {
        RealRecyclerView view = new RealRecyclerView(reactContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void addView(RealRecyclerView parent, View child, int index) {
       // Children from JS go through the view's addNewView with their index, not through the
       // default view-group insertion.
       parent.addNewView(child, index);
    }

    @Override
    public void addViews(RealRecyclerView root, List<View> childList) {
        Log.i("RealRecyclerViewManager", "addViews");
    }

    @ReactProp(name = "numRows")
    public void setNumRows(RealRecyclerView view, int rows){
        view.setNumRows(rows);
    }

    @ReactProp(name = "viewTypesMap")
    public void setViewTypesMap(RealRecyclerView view, ReadableMap viewTypeMap){
        view.setViewTypesMap(viewTypeMap);
    }
    @ReactProp(name = "viewTypeHeight")
    public void setViewTypeHeight(RealRecyclerView view, ReadableMap viewTypeMap){
        view.setViewTypeHeight(viewTypeMap);
    }

    @ReactProp(name = "rowHeight")
    public void setRowHeight(RealRecyclerView view, int rowHeight){
        view.setRowHeight(rowHeight);
    }

    @Override
    public int getChildCount(RealRecyclerView parent) {
        return parent.getChildCount();
    }

    @Override
    public void removeAllViews(RealRecyclerView parent) {
        // Delegates to the view's own removeAllView rather than ViewGroup removal.
        parent.removeAllView();
    }


    @Override
    public void receiveCommand(RealRecyclerView view, int commandId, @Nullable ReadableArray args) {
        // Scrolling needs at least one argument, e.g. args [40] scrolls to position 40.
        if (SCROLL_TO_POSITION == commandId && args.size() > 0){
            view.scrollPosition(args.getInt(0));
        } else if (ADD_NEW_DATA == commandId){
            // Adding data reuses setNumRows, so JS sends the new total, e.g. [60] after growing
            // from 50 rows.
            view.setNumRows(args.getInt(0));
        }
    }
}
