// Stand-in for Tencent YSDK's relation result (not served by the registry).
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public Vector<PersonInfo> persons = new Vector<>();
}
