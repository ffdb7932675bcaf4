package cn.jj.mobile.lobby.view;

import cn.jj.base.JJActivity;

/**
 * The launcher activity: the host screen of the lobby, declared MAIN/LAUNCHER in the manifest.
 */
public class Main extends JJActivity {
}
