// Stand-in for the Huawei HMS player (not served by the registry).
package com.huawei.hms.jos.games.player;

public class Player {
    private final String name, token;

    public Player(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * The player, open and union ids all repeat the name here, unlike HMS.
     */
    public String getPlayerId() {
        return name;
    }

    public String getOpenId() {
        return name;
    }

    public String getUnionId() {
        return name;
    }

    public String getOpenIdSign() {
        return "";
    }

    public String getAccessToken() {
        return token;
    }
}
