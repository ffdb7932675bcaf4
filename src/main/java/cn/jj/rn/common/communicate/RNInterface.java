/*
 * Lets host code reach React Native side classes by reflection. sendMsgToRn and setRnRouterManager
 * each build a parameter-type array and an argument array and pass them to callRnMethod.
 * callRnMethod loads the named class through the given Context's class loader and invokes the
 * public method that matches those exact parameter types. The class also starts ShareActivity for
 * a product page and posts creation of the React context to the UI thread.
 */
package cn.jj.rn.common.communicate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.dependence.ShareActivity;
import cn.jj.rn.common.util.Logger;

import com.facebook.react.bridge.UiThreadUtil;

import java.lang.reflect.Method;

/**
 * 与rn对接的接口
 *
 */

public class RNInterface {

    public static final String TAG = "Rnn_RnInterface";

    /**
     * 调用rn函数传递字符串
     * @param className 接口类名
     * @param funcName 函数名
     * @param msg 数据信息
     * @param ctx 上下文
     */
    public static String sendMsgToRn(
            String className ,
            String funcName ,
            String msg ,
            Context ctx ,
            NotifyHost nh
    ) {
        // getMethod matches these types exactly, so the target must declare (String, NotifyHost)
        // and not supertypes of them.
        Class[] paramTypes = new Class[] {String.class , NotifyHost.class};
        Object[] objs = new Object[] {msg , nh};

        return callRnMethod(
                className ,
                funcName ,
                ctx ,
                paramTypes ,
                objs
        );
    }

    /**
     * 设置 routerManager
     * @param className 接口类名
     * @param funcName 函数名
     * @param ctx 上下文
     * @param routerManager router 的管理类
     */
    public static String setRnRouterManager(
            String className ,
            String funcName ,
            Context ctx ,
            RNRouterInterface routerManager) {
        Class[] paramTypes = new Class[] {RNRouterInterface.class};
        Object[] objs = new Object[] {routerManager};
        return callRnMethod(
                className ,
                funcName ,
                ctx ,
                paramTypes ,
                objs
        );
    }

    /**
     * Any failure, such as a missing class, a missing method or an exception thrown by the target,
     * is printed and yields an empty string. A null return also becomes empty, so callers never
     * get null.
     */
    public static String callRnMethod(String className ,
                                       String funcName ,
                                       Context ctx ,
                                       Class[] paramTypes ,
                                       Object[] objs) {
        String ret = "";
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class c = cl.loadClass(className);
            if ( c != null) {
                Method m1 = c.getMethod(funcName , paramTypes);
                // The Class object is passed as the receiver, which Java ignores only for static
                // methods, so the target has to be static. A non-String return fails the cast and
                // ends in the empty result.
                ret = (String) m1.invoke(c , objs);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

        if ( ret == null ) {
            ret = "";
        }

        return ret;
    }


    /**
     * start share activity , show rn page
     */
    public static void showRnProductActivity(String productName, Activity activity){
        // The product name goes both into ShareActivity's static setter and into the productname
        // extra of the intent.
        ShareActivity.setProductName(productName);
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("productname", productName);
        activity.startActivity(intent);
    }

    // 将loadContext接口暴露给外部
    public static void loadRNContext( final String initBundleName , final int rnSupportLevel ) {
        Logger.i(TAG , "loadRNContext in");
        // The work is posted to the UI thread, so loadRNContext returns before createRNContext has
        // run and can be called from any thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReactNativeApplication.getInstance().createRNContext(initBundleName , rnSupportLevel);
            }
        });
    }

}
