/*
 * Holds the broadcast action for a ready React context and decides whether React Native debugging
 * is allowed.
 */
package cn.jj.rn.common;

import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.util.RNFileUtil;

public class RNConstant {

    // react context 已经初始化，可以调用rni的函数了
    public static final String RNCONTEXT_INIT_END = "reactContextInitialized";

    public static boolean isSupportRnDebug () {

        // 是否支持调试rn
        int promoter = RNCommonLobbyModule.getLobbyInterface().getPromoter();
        // Both parts must hold, and the promoter is checked first; for example, promoter 12345
        // returns false without calling RNFileUtil.
        if ((promoter == 99999 || promoter == 999999) && RNFileUtil.isSupportRnDebug()) {
            return true;
        }

        return false;
    }

}
