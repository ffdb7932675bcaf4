// Stand-in for the Meizu game SDK role info (not served by the registry): the setters fill a bundle.
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class GameRoleInfo {
    private final Bundle bundle = new Bundle();

    public GameRoleInfo setRoleId(String v) {
        bundle.putString("role_id", v);
        return this;
    }

    public GameRoleInfo setRoleName(String v) {
        bundle.putString("role_name", v);
        return this;
    }

    public GameRoleInfo setRoleZone(String v) {
        bundle.putString("role_zone", v);
        return this;
    }

    public GameRoleInfo setRoleLevel(int v) {
        bundle.putInt("role_level", v);
        return this;
    }

    public Bundle toBundle() {
        return bundle;
    }
}
