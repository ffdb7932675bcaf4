// Stand-in for Tencent YSDK's person info (not served by the registry).
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "", pictureLarge = "", pictureMiddle = "", pictureSmall = "";
}
