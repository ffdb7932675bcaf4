// Stand-in for the Xiaomi game center SDK role data (not served by the registry).
package com.xiaomi.gamecenter.sdk;

public class RoleData {
    public String level, roleId, roleName, serverId, serverName;

    public void setLevel(String v) {
        level = v;
    }

    public void setRoleId(String v) {
        roleId = v;
    }

    public void setRoleName(String v) {
        roleName = v;
    }

    public void setServerId(String v) {
        serverId = v;
    }

    public void setServerName(String v) {
        serverName = v;
    }
}
