// Stand-in for the Meta (233) game SDK user bean (not served by the registry).
package com.meta.android.mpg.account.model;

public class UserInfo {
    public String uid;
    public String sid;
}
