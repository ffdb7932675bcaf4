// Stand-in for the Lenovo game SDK result callback (not served by the registry).
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
    void onFinished(boolean ret, String data);
}
