// Stand-in for the UC (Ali) game SDK game parameters (not served by the registry).
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    public int gameId;
    public UCOrientation orientation;

    public void setGameId(int v) {
        gameId = v;
    }

    public void setOrientation(UCOrientation v) {
        orientation = v;
    }
}
