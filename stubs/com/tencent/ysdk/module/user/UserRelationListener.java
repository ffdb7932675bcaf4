// Stand-in for Tencent YSDK's relation listener (not served by the registry).
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
