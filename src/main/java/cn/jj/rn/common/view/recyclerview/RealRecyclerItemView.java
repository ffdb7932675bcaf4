/*
 * A React view group that serves as one row of a recycler list, holding a row kind (normal,
 * header, group, footer) and a fixed height that replaces normal measuring. While no height is set
 * (below 1), it sizes itself from its first child instead. setInnerRowID reports to JavaScript
 * which row and kind this view now shows, using an "onUpdateView" event aimed at the view's own
 * tag.
 */
package cn.jj.rn.common.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;

public class RealRecyclerItemView extends ReactViewGroup {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEAD = 1;   //头部和底部布局类型
    public static final int TYPE_GROUP = 2;  //分组布局类型
    public static final int TYPE_FOOT = 3;

    public int viewType;

    public int mHeight;

    public final EventDispatcher mEventDispatcher;


    public RealRecyclerItemView(Context context) {
        super(context);

        // The dispatcher is looked up once, at construction, so the context must be a ReactContext
        // or this cast throws.
        mEventDispatcher = ((ReactContext) getContext())
                .getNativeModule(UIManagerModule.class)
                .getEventDispatcher();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width always follows the parent's spec size; height is mHeight whenever it is 1 or more,
        // e.g. mHeight 120 gives a measured height of 120 whatever the height spec says.
        int measureSpecHeight = mHeight;

        // Only the first child is consulted; with no children the measured height stays mHeight,
        // i.e. 0 or below.
        if (mHeight < 1 && getChildCount() > 0){
            View child = getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A child without layout params is measured as wrap-content wide and match-parent
            // tall.
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.AT_MOST));
            measureSpecHeight = child.getHeight();
        }
        setMeasuredDimension(measureSpecWidth, measureSpecHeight);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Also sets the force-layout flag on this view, so the next layout pass measures it again
        // and a new mHeight takes effect.
        forceLayout();
    }

    public void setHeight(int height){
        // An equal value is ignored, so repeated calls with the same height trigger no layout
        // request.
        if (mHeight != height){
            mHeight = height;
            requestLayout();
        }
    }

    public void setViewType(int viewType){
        this.viewType = viewType;
    }
    public int getViewType(){
        return this.viewType;
    }
    public boolean isNormal(){
        return this.viewType == TYPE_NORMAL;
    }
    public boolean isHeader(){
        return this.viewType == TYPE_HEAD;
    }
    public boolean isFooder(){
        return this.viewType == TYPE_FOOT;
    }
    public boolean isGroup(){
        return this.viewType == TYPE_GROUP;
    }

    /**
     * The viewType argument is only sent to JS and does not change this.viewType; setViewType must
     * be called separately for that.
     */
    public void setInnerRowID(int rowID, int viewType){
        mEventDispatcher.dispatchEvent(new MyEvent(getId(), rowID, viewType));
    }


    public class MyEvent extends Event<MyEvent> {
        public final int mRowId;
        public final int mViewType;
        /**
         * Private, so these events are built only through setInnerRowID on the outer view.
         */
        private MyEvent(int viewId, int rowID, int viewType) {
            super(viewId);
            mRowId = rowID;
            mViewType = viewType;
        }

        @Override
        public String getEventName() {
            return "onUpdateView";
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap map = Arguments.createMap();
            map.putInt("rowID", mRowId);
            map.putInt("viewType", mViewType);

            // For row 5 of kind TYPE_GROUP the payload is {rowID: 5, viewType: 2}, delivered as
            // "onUpdateView" to the view with this tag.
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
        }
    }

}
