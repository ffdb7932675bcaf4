// Stand-in for Tencent YSDK's anti-addiction instruction (not served by the registry).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret, modal, type;
    public String title = "", content = "", url = "";
}
