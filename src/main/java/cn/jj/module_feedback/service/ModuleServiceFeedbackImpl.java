/*
 * Exposes the feedback module's service interface by forwarding each call to static FeedbackUtil
 * helpers. closeFbActivity also works on the activity and the FloatViewService that FeedbackUtil
 * holds.
 */
package cn.jj.module_feedback.service;

import android.app.Activity;
import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.export.IModuleServiceFeedback;
import cn.jj.module_feedback.FeedbackUtil;
import cn.jj.module_feedback.FloatViewService;

public class ModuleServiceFeedbackImpl implements IModuleServiceFeedback {

    public static final String TAG = "ModuleServiceFeedbackImpl";

    @Override
    public void checkFloatViewService() {
        FeedbackUtil.checkFloatViewService();
    }

    @Override
    public void updateView(Context context) {
        FeedbackUtil.updateView(context);
    }

    @Override
    public void startFeedbackFunction(String path, int flag) {
        // String.valueOf makes a null path log as "null" instead of throwing; the path is then
        // passed through unchanged.
        JJLog.i(TAG, "startFeedbackFunction jsonStr = " + String.valueOf(path));
        FeedbackUtil.startFeedbackFunction(path, flag);
    }

    @Override
    public void closeFbActivity(boolean isAfterSubmit) {
        Activity activity = FeedbackUtil.getActivity();
        // The feedback activity is finished whenever one is held, whatever isAfterSubmit says.
        if(activity != null) {
            activity.finish();
        }
        FloatViewService server = FeedbackUtil.getService();
        // The float service is torn down only after a submit, and only if FeedbackUtil currently
        // holds one.
        if(isAfterSubmit && server != null) {
            server.onDestroy();
        }
    }
}
