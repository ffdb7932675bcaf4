/*
 * Holds one integer callback handle, 0 unless set, which RouterManager reads when it forwards data
 * through postCB.
 */
package cn.jj.module_base.router;

public class RouterHandler
{
    public static final String TAG = "RouterHandler";

    public int mLuaCallback = 0;

    public RouterHandler()
    {
    }

    public RouterHandler(int luaCallback)
    {
        mLuaCallback = luaCallback;

    }

    public int getLuaCallback()
    {
        return mLuaCallback;
    }

    public void setLuaCallback(int mLuaCallback)
    {
        this.mLuaCallback = mLuaCallback;
    }
}
