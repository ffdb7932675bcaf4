/*
 * A feedback service whose four methods all do nothing, so code holding it can call any feedback
 * method with no effect.
 */
package cn.jj.module_base.export;

import android.content.Context;

/**
 * 默认的空Service实现
 */
public class ModuleServiceImplDefaultFeedback implements IModuleServiceFeedback {

    @Override
    public void checkFloatViewService() {
        // 空实现
    }

    @Override
    public void updateView(Context context) {
        // 空实现
    }

    @Override
    public void startFeedbackFunction(String path, int flag) {
        // 空实现
    }

    @Override
    public void closeFbActivity(boolean isAfterSubmit) {
        // 空实现
    }
}
