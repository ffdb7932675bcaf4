/*
 * Operations a web-page fragment's view exposes to its handler: dialogs, error display and back
 * navigation.
 */
package cn.jj.module_web.listener;

/** WebHandler 操作页签网页的界面 */
public interface IFragmentView {
    void dismissUploadDialog();

    void onFragmentBackPressed();

    void showProgressDialog(boolean isShow);

    void showNoNetWorkDialog();

    void showFragmentErrorInfo();

    void showSSLDialog();
}
