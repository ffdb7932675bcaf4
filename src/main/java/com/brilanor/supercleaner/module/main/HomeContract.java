/*
 * Declares the home screen's view and presenter roles: the View receives scan progress, per-item
 * results and finish callbacks, and the Presenter starts and stops scans and cleans checked junk.
 */
package com.brilanor.supercleaner.module.main;

import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.data.bean.AppJunk;

public interface HomeContract {
    interface View {
        void refreshHeaderSizeAndSuffix(long totalSize);

        boolean refreshSpecialItemView(JunkFile junkFile);

        void refreshSpecialFinished();

        void refreshOtherData(AppJunk appJunk);

        /**
         * HomePresenter passes 3 for app caches, 2 for uninstalled apps and 1 for junk files.
         */
        void refreshOtherItemFinished(int type);

        void refreshOtherDataFinished();

        void showGetAppTip();

        void refreshAll();
    }

    interface Presenter {
        void scanSpecialJunk();

        void scanOtherGarbage();

        boolean checkAppList();

        void stopScan(boolean isUserStop);

        void cleanJunkFile();
    }
}
