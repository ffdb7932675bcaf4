/*
 * Keeps every open BuildBean dialog on one stack, with the top entry as the dialog that is
 * showing. Priority beans always stay above normal ones, and mPriorCount records how many of them
 * sit at the top. showDialog places a bean and attaches a dismiss listener. That listener removes
 * the bean, fixes the count and makes the new top current, which keeps the stack and mDialogBase
 * in step. closeDialog, the activity-start listener and the back key all act on this stack.
 */
package cn.jj.module_ui.manager;

import android.app.Activity;
import android.os.Bundle;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.module_ui.view.BuildBean;

import java.util.Stack;

public class DialogManager {
    public static final String TAG = "DialogManager";
    public static DialogManager mInstance;
    //正在显示的弹窗
    public static BuildBean mDialogBase;
    public Stack<BuildBean> stack = new Stack<>();//当前栈，存在的即为显示的
    public int mPriorCount = 0;//优先型数量
    public int index = 0;//bean的id计数，有可能溢出，不过没关系

    /**
     * Builds the one shared instance lazily on the first call.
     */
    public static DialogManager getInstance(){
        if(mInstance == null){
            synchronized (DialogManager.class){
                if(mInstance == null){
                    mInstance = new DialogManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Ids start at 1, since closeDialog takes 0 or less as "close all".
     */
    public int getIndex() {
        return ++index;
    }

    public static BuildBean getCurrentBean(){
        // A bean whose window has already gone yields null, even if it is still referenced.
        if(mDialogBase != null && mDialogBase.isShowing()){
            return mDialogBase;
        }else {
            return null;
        }
    }

    public BuildBean getBeanById(int i){
        for (BuildBean bb: stack) {
            // Ids come from getIndex, so at most one bean matches, and the first match is
            // returned.
            if(bb.id == i){
                return bb;
            }
        }
        return null;
    }

    //关闭对应ID对话框（传0或负数全部关闭）
    public void closeDialog(int id) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "closeDialog IN id = " + id);
        }
        if (id > 0) {
            for (BuildBean bb : stack) {
                if (bb != null) {
                    if (bb.id == id) {
                        // Only dismisses the bean. Its removal from the stack happens in the
                        // dismiss listener, and the loop stops at once.
                        bb.dismiss();
                        break;
                    }
                }
            }
        }else {
            // Each dismiss runs the listener set in showDialog, which removes the bean; a bean whose
            // window was already gone is removed here, so the loop always ends.
            while (!stack.empty()) {
                BuildBean top = stack.lastElement();
                top.dismiss();
                stack.remove(top);
            }
            // All beans have left the stack, so the priority count is set back to zero whatever
            // the listeners did.
            mPriorCount = 0;
        }
    }

    private void updateCurBean(){
        int length = stack.size();
        if(length > 0) {
            mDialogBase = stack.lastElement();
            // The new top gets focus back after the bean above it is gone.
            mDialogBase.mDialog.setFocus();
        }else {
            mDialogBase = null;
        }
    }

    public void showDialog(BuildBean builder) {
        if (builder != null) {
            // A bean that fails checkPassed against the current dialog is dropped and never enters
            // the stack.
            if (builder.checkPassed(mDialogBase)) {
                if (builder.isPriority) {//优先型，放在栈顶
                    if (builder.show(0) == null) return; // 构建失败则不入栈
                    // Priority beans are appended at the very top.
                    stack.add(stack.size(), builder);
                    mPriorCount++;
                } else {//普通型，插入在优先型之下，其他普通型之上
                    if (builder.show(mPriorCount) == null) return;
                    // Example: for the stack [N1, N2, P1] with mPriorCount 1, pos = 3 - 1 = 2, so
                    // the new bean goes between N2 and P1. Math.max keeps the index from going
                    // below zero.
                    int pos = stack.size() - mPriorCount;
                    stack.add(Math.max(pos, 0), builder);
                }
                // The current bean is the stack top, which is a priority bean rather than the new
                // normal bean whenever mPriorCount > 0.
                mDialogBase = stack.lastElement();
                //关闭后退出栈
                builder.setDismissListener(() -> {
                    try {
                        stack.remove(builder);
                        if(builder.isPriority){
                            mPriorCount--;
                        }
                        updateCurBean();
                    }catch (Exception e){
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "dismiss Err =" + e.getMessage());
                        }
                    }
                });
            }
        }
    }

    public JJActivityManager.ActivityLifeListener mListener = new JJActivityManager.ActivityLifeListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        /**
         * Activity启动时关闭所有对话框
         */
        @Override
        public void onActivityStarted(Activity activity) {
            // Each activity start closes all dialogs. No other lifecycle callback does anything.
            closeDialog(0);
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    };

    /**
     * 反馈返回键
     */
    public boolean backKeyForDialog() {
        if(stack.size()>0){
            // The back key goes only to the top dialog, and is reported as consumed whenever any
            // dialog is open.
            stack.lastElement().onCancel();
            return true;
        }
        return false;
    }
}
