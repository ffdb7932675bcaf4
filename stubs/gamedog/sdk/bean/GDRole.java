// Stand-in for the Gamedog SDK role bean (not served by the registry).
package gamedog.sdk.bean;

public class GDRole {
    public final String roleId, roleName, roleLevel, areaId, areaName, vip;
    public final int time;
    public final long power;

    public GDRole(String roleId, String roleName, String roleLevel, String areaId, String areaName, String vip,
                  int time, long power) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.areaId = areaId;
        this.areaName = areaName;
        this.vip = vip;
        this.time = time;
        this.power = power;
    }
}
