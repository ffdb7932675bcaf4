// Stand-in for the Gamedog SDK listener OnLoggingListener (not served by the registry).
package gamedog.sdk.listen;

import gamedog.sdk.bean.InfoBean;

public interface OnLoggingListener {
    void loggingSuccess(InfoBean bean);
    
    void loggingError(int code, String msg);
}
