package cn.jj.module_base.export;

import android.content.Context;

import cn.jj.module_base.service.IModuleService;

/**
 * Feedback module contract. ModuleServiceImplDefaultFeedback implements every call as a no-op.
 */
public interface IModuleServiceFeedback extends IModuleService {

    void checkFloatViewService();

    void updateView(Context context);

    void startFeedbackFunction(String path, int flag);

    void closeFbActivity(boolean isAfterSubmit);
}
