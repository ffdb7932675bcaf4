// Stand-in for the Huluxia SDK server requests (not served by the registry): no server here.
package com.huluxia.sdk.login;

public class HttpMgr {
    private static final HttpMgr instance = new HttpMgr();

    public static HttpMgr getInstance() {
        return instance;
    }

    public void submitRoleData(String roleId, String roleName, String roleLevel, String areaId, String areaName) {
    }

    public void getNoticeList(int start, int count) {
    }

    public void getMsgCount() {
    }
}
