// Stand-in for the Gionee online game SDK account (not served by the registry).
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {
    public String mPlayerId;
    public String mToken;
    public String mUserId;
}
