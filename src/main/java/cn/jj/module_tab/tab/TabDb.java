/*
 * Supplies the tab bar's icon drawables and maps a tab type string to the fragment class shown for
 * it. Lobby and mine fragments are local; web and React Native fragments come from module
 * interfaces obtained through Modularization.
 */
package cn.jj.module_tab.tab;

import cn.jj.module_base.Modularization;
import cn.jj.module_tab.R;
import cn.jj.module_tab.fragment.FragmentLobby;
import cn.jj.module_tab.fragment.FragmentMine;

public class TabDb {

    public static int[] getTabsImg() {
        return new int[]{
                R.drawable.tab_btn_game_n,
        };
    }

    public static int[] getTabsImgLight() {
        return new int[]{
                R.drawable.tab_btn_game_d,
        };
    }


    // 根据 type 返回不同Tab
    public static Class getFragment(String type) {
        // Type strings "0" to "4" are matched exactly. "2" and "4" both yield the React Native
        // fragment, and any other value, including null, yields null.
        if ("0".equals(type)) {
            return FragmentLobby.class;
        } else if ("1".equals(type)) {
            return Modularization.getModuleInterfaceWeb().getFragment();
        } else if ("2".equals(type)) {
            return Modularization.getModuleInterfaceReactnative().getFragment();
        } else if ("3".equals(type)) {
            return FragmentMine.class;
        } else if ("4".equals(type)) {
            return Modularization.getModuleInterfaceReactnative().getFragment();
        } else {
            return null;
        }
    }

}
