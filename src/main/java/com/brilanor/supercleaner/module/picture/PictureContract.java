/*
 * Defines both sides of the picture screen: the presenter scans, cleans and closes, and the view
 * receives scan and clean completion callbacks and supplies the Context for the database.
 */
package com.brilanor.supercleaner.module.picture;

import android.content.Context;

public interface PictureContract {

    interface Presenter {
        /**
         * 所有图片
         */
        void getAllPicture();

        /**
         * 清理垃圾
         */
        void clean();

        /**
         * 页面销毁的后续处理
         */
        void close();
    }

    interface View {
        /**
         * 扫描完成回调
         */
        void getComplete();

        /**
         * 清理完成回调
         */
        void cleanComplete();

        Context getContextForDb();
    }
}
