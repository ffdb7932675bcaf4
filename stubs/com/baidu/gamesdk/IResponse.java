// Stand-in for the Baidu game SDK result callback (not served by the registry).
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
