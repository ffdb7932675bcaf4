/*
 * Declares the launcher's view callbacks for first and default starts, and the presenter
 * operations behind them.
 */
package com.brilanor.supercleaner.module.launcher;

public interface LauncherContract {

    interface View {
        void showFirstStartView();

        void showDefaultStartView();
    }


    interface Presenter {
        boolean checkIsDefaultStart();

        void setStartCount();

        void startScanApps();
    }
}
