/*
 * Lets one Activity subclass run either as an ordinary activity or as a plugin hosted by a proxy
 * activity, chosen by mFrom. In proxy mode the host first calls attach to supply the proxy and
 * plugin entity, and then calls onCreate. From then on, window, view, resource, context and finish
 * calls are forwarded to the proxy, while lifecycle and input callbacks skip the Activity base
 * class. In internal mode onCreate makes the instance its own proxy, and every override falls
 * through to super. The start, stop and bind helpers go through the plugin manager, using that as
 * the calling activity.
 */
package plugin.jj.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import plugin.jj.JJPluginCBInterface;
import plugin.jj.JJPluginEntity;
import plugin.jj.JJPluginManager;
import plugin.jj.internal.JJPlugin;

public class JJPluginActivity extends Activity implements JJPlugin {
    public static final String TAG = "JJPluginActivity";

    // 0: 内部启动, 1: 由代理Activity启动
    public int mFrom = 0;
    /**
     * The activity handed to the manager: the proxy after attach, or this instance after an
     * internal onCreate.
     */
    public Activity that;
    /**
     * Set only by attach, and the proxy-mode paths read its package name and listener, so they
     * need attach to have run.
     */
    public JJPluginEntity mPluginEntity;
    public JJPluginManager mPluginManager;
    /**
     * Supplies the window, views and resources in proxy mode; in internal mode onCreate points it
     * at this.
     */
    public Activity mProxyActivity;


    /**
     * 插件初始化，创建代理activity关联代理后，调用此方法后即可正常使用。
     *
     * @param proxyActivity Activity代理类。
     * @param pluginEntity  插件实体
     */
    @Override
    public void attach(Activity proxyActivity, JJPluginEntity pluginEntity) {
        Log.d(TAG, "attach: proxyActivity= " + proxyActivity);
        // attach must come before onCreate in proxy mode, because onCreate then fetches the
        // manager with that, and every forwarding override uses mProxyActivity.
        mProxyActivity = proxyActivity;
        that = proxyActivity;
        mPluginEntity = pluginEntity;
    }

    /**
     * 代理Activity的onCreate函数，一定要在代理Activity的onCreate中调用到，否则无法使用。
     */
    public void onCreate(Bundle savedInstanceState) {
        // A restored instance takes its mode from the "extra.from" key; with no saved state the
        // field keeps its current value, which is 0 unless set from outside.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt("extra.from", 0);
        }
        if (mFrom == 0) {
            // Only the internal path runs the base-class onCreate; in proxy mode the window and
            // lifecycle belong to mProxyActivity.
            super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = this;
        }
        // The manager is obtained with that, so it receives the proxy in proxy mode and this
        // instance in internal mode.
        mPluginManager = JJPluginManager.getInstance(that);
        Log.d(TAG, "onCreate: from= " + (mFrom == 0 ? "JJPluginConstants.FROM_INTERNAL" : "JJPluginConstants.FROM_EXTERNAL"));
    }

    @Override
    public void setContentView(View view) {
        // Each override from here follows one rule: mFrom 0 uses the base Activity, and any other
        // value forwards to mProxyActivity, so plugin code that inflates views or loads resources
        // gets the proxy's window and resources.
        if (mFrom == 0) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) {
            super.setContentView(view, params);
        } else {
            mProxyActivity.setContentView(view, params);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mFrom == 0) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(layoutResID);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) {
            super.addContentView(view, params);
        } else {
            mProxyActivity.addContentView(view, params);
        }
    }

    @Override
    public View findViewById(int id) {
        if (mFrom == 0) {
            return super.findViewById(id);
        } else {
            return mProxyActivity.findViewById(id);
        }
    }

    @Override
    public Intent getIntent() {
        if (mFrom == 0) {
            return super.getIntent();
        } else {
            return mProxyActivity.getIntent();
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        if (mFrom == 0) {
            return super.getClassLoader();
        } else {
            return mProxyActivity.getClassLoader();
        }
    }

    @Override
    public Resources getResources() {
        if (mFrom == 0) {
            return super.getResources();
        } else {
            return mProxyActivity.getResources();
        }
    }

    @Override
    public String getPackageName() {
        if (mFrom == 0) {
            return super.getPackageName();
        } else {
            // In proxy mode the package name comes from the plugin entity rather than the proxy,
            // so callers see the plugin's package.
            return mPluginEntity.getPackageName();
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (mFrom == 0) {
            return super.getLayoutInflater();
        } else {
            return mProxyActivity.getLayoutInflater();
        }
    }

    @Override
    public MenuInflater getMenuInflater() {
        if (mFrom == 0) {
            return super.getMenuInflater();
        } else {
            return mProxyActivity.getMenuInflater();
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (mFrom == 0) {
            return super.getSharedPreferences(name, mode);
        } else {
            return mProxyActivity.getSharedPreferences(name, mode);
        }
    }

    @Override
    public Context getApplicationContext() {
        if (mFrom == 0) {
            return super.getApplicationContext();
        } else {
            return mProxyActivity.getApplicationContext();
        }
    }

    @Override
    public WindowManager getWindowManager() {
        if (mFrom == 0) {
            return super.getWindowManager();
        } else {
            return mProxyActivity.getWindowManager();
        }
    }

    @Override
    public Window getWindow() {
        if (mFrom == 0) {
            return super.getWindow();
        } else {
            return mProxyActivity.getWindow();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (mFrom == 0) {
            return super.getSystemService(name);
        } else {
            return mProxyActivity.getSystemService(name);
        }
    }

    @Override
    public void finish() {
        Log.i(TAG, "finish(), mFrom is " + (mFrom == 0 ? "internal" : "external"));
        if (mFrom == 0) {
            super.finish();
        } else {
            mProxyActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In internal mode the base handling runs first and finish is still called afterwards; in
        // proxy mode only finish runs, which forwards to the proxy.
        if (mFrom == 0) {
            super.onBackPressed();
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In proxy mode this and the lifecycle and state callbacks below skip the base class
        // entirely, so only subclass overrides react to them.
        if (mFrom == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        if (mFrom == 0) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (mFrom == 0) {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mFrom == 0) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mFrom == 0) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mFrom == 0) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "JJPluginActivity onResume mFrom : " + mFrom);
        if (mFrom == 0) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mFrom == 0) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mFrom == 0) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mFrom == 0) {
            super.onDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in proxy mode reports the event as not consumed.
        if (mFrom == 0) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mFrom == 0) {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (mFrom == 0) {
            super.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mFrom == 0) {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mFrom == 0) {
            // In proxy mode the menu is reported as shown (true), while item selection reports not
            // handled (false).
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mFrom == 0) {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * 启动插件Activity。
     */
    public int startPluginActivity(JJPluginIntent intent){
        // A requestCode of -1 marks a plain start with no result expected.
        return startPluginActivityForResult(intent, -1);
    }

    /**
     * 启动插件Activity并等待结果。
     */
    public int startPluginActivityForResult(JJPluginIntent intent, int requestCode){
        // In proxy mode an intent with no target package is aimed at this plugin's own package, so
        // a bare class name resolves within the same plugin. An explicit package is left as is,
        // and in internal mode the intent is passed on unchanged.
        if(mFrom == 1) {
            Log.d(TAG, "startPluginActivityForResult, mPluginEntity pakcageName : " + mPluginEntity.getPackageName());
            if(intent.getPluginPackage() == null){
                intent.setPluginPackage(mPluginEntity.getPackageName());
            }
        }
        return mPluginManager.startPluginActivityForResult(that, intent, requestCode);
    }

    public int startPluginService(JJPluginIntent intent) {
        // Same package defaulting as startPluginActivityForResult, applied before the manager
        // starts the service.
        if(mFrom == 1){
            if(intent.getPluginPackage() == null){
                intent.setPluginPackage(mPluginEntity.getPackageName());
            }
        }
        return mPluginManager.startPluginService(that, intent);
    }

    public int stopPluginService(JJPluginIntent intent) {
        if(mFrom == 1){
            if(intent.getPluginPackage() == null){
                intent.setPluginPackage(mPluginEntity.getPackageName());
            }
        }
        return mPluginManager.stopPluginService(that, intent);
    }

    public int bindPluginService(JJPluginIntent intent, ServiceConnection conn,
                                 int flags) {
        if(mFrom == 1){
            if(intent.getPluginPackage() == null){
                intent.setPluginPackage(mPluginEntity.getPackageName());
            }
        }
        return mPluginManager.bindPluginService(that, intent, conn, flags);
    }

    public int unBindPluginService(JJPluginIntent intent,
                                   ServiceConnection conn) {
        if(mFrom == 1){
            if(intent.getPluginPackage() == null){
                intent.setPluginPackage(mPluginEntity.getPackageName());
            }
        }
        return mPluginManager.unBindPluginService(that, intent, conn);
    }

    public JJPluginCBInterface getHostListener() {
        // Needs mPluginEntity, which only attach sets.
        return mPluginEntity.getPluginListener();
    }

    public Activity getProxyActivity() {
        // After onCreate this is this instance in internal mode, or the attached proxy in proxy
        // mode.
        return mProxyActivity;
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result to the base class only in internal mode.
        if (mFrom == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
