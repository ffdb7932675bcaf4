/*
 * Base activity that relays its lifecycle, result, permission, focus and key callbacks to the
 * modules registered in ModuleLifeCycleManager. Each callback is relayed after the framework's own
 * handling, except key events. Key presses go to the modules first and reach the default handling
 * only if no module consumes them. The activity also finds and caches a root container for
 * overlays by walking up from the content view. It has helpers that listen for a React Native
 * root-view broadcast and pass it to the modules.
 */
package cn.jj.module_base.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;

public class BaseActivity extends FragmentActivity {

    //添加蒙层到root容器时使用
    public ViewGroup mParent = null;
    /**
     * Intent action the receiver filters on; broadcasts with this action are passed to
     * ModuleLifeCycleManager.onReceiver along with this activity.
     */
    public String ACTION_ADD_RNROOTVIEW = "ACTION_ADD_RNROOTVIEW";
    public  BroadcastReceiver mReceiver;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //模块生命周期处理
        ModuleLifeCycleManager.onCreate(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        //模块生命周期处理
        ModuleLifeCycleManager.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //模块生命周期处理
        ModuleLifeCycleManager.onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //模块生命周期处理
        ModuleLifeCycleManager.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code, result code and data are passed on, not the activity itself.
        ModuleLifeCycleManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //模块生命周期处理
        if(ModuleLifeCycleManager.onKeyDown(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (ModuleLifeCycleManager.onKeyUp(keyCode, event)){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ModuleLifeCycleManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();
        ModuleLifeCycleManager.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ModuleLifeCycleManager.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModuleLifeCycleManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 取得root容器
     */
    public ViewGroup getParentContainer(){
        // The first non-null container found is cached, and later layout changes do not refresh
        // it. If no container was found, the search runs again on the next call.
        if(mParent==null){
            View contentView = getContentView(this);
            mParent = findSuitableParent(contentView);

        }
        return mParent;
    }

    /**
     * 取得Activity的content容器下的第一个子视图
     */
    private View getContentView(Activity activity){
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        FrameLayout content = decorView.findViewById(android.R.id.content);
        // getChildAt returns null when content has no children yet, for example before
        // setContentView. In that case findSuitableParent also returns null.
        return content.getChildAt(0);
    }
    /**
     * 找到一个合适的parent容器
     */
    private ViewGroup findSuitableParent(View view){
        ViewGroup fallback = null;
        // Walks upward through parents. For example, starting from a LinearLayout inside content,
        // the next step reaches the content FrameLayout and returns it at once.
        do {//循环取得根元素
            if (view instanceof FrameLayout) {//如果是FrameLayout
                if (view.getId() == android.R.id.content) {//对应content的id则直接返回
                    return (ViewGroup) view;
                } else {
                    // Overwritten by each FrameLayout passed on the way up. If content is never
                    // reached, the outermost FrameLayout on the path is returned, or null if there
                    // is none.
                    fallback = (ViewGroup) view;//视图的常用容器 FrameLayout
                }
            }
            if(view != null){
                final ViewParent parent = view.getParent();//找到最上层容器
                view = parent instanceof View ? (View)parent : null;
            }
        } while (view != null);//没有parent的时候退出
        //使用最常用的FrameLayout
        return fallback;
    }

    /**
     * 广播注册
     */
    private void registerReceiver(){
        IntentFilter dynamicFilterRN = new IntentFilter();
        dynamicFilterRN.addAction(ACTION_ADD_RNROOTVIEW);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ModuleLifeCycleManager.onReceiver(context, intent, BaseActivity.this);
            }

        };
        // The receiver is registered through CommonUtil.getContext(), so it must be unregistered
        // through that same context, as unRegisterReceiver does.
        CommonUtil.getContext().registerReceiver(mReceiver, dynamicFilterRN);
    }

    /**
     * 广播注销
     */
    private void unRegisterReceiver(){
        if (mReceiver != null){
            CommonUtil.getContext().unregisterReceiver(mReceiver);
            // Cleared so that a second call does not unregister twice, which would throw
            // IllegalArgumentException.
            mReceiver = null;
        }
    }
}
