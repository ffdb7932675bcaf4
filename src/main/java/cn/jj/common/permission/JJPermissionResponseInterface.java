package cn.jj.common.permission;

/**
 * 权限申请结果回调。
 */
public interface JJPermissionResponseInterface {
    void doByPermissionCheck(boolean isGranted);
}
