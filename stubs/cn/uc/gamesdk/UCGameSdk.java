// Stand-in for the UC (Ali) game SDK (not served by the registry). Results go to the registered
// receivers as events: init succeeds (1); login signs in the user named by StandInUser (4, with the
// session id) or fails as cancelled (5); pay ends with the user leaving unpaid (8); logout succeeds
// (13); exit is confirmed (15).
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.StandInUser;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    private void post(int event, Object... args) {
        for (SDKEventReceiver r : new ArrayList<>(receivers)) {
            for (Method m : r.getClass().getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || s.event() != event) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(r, args);
                } catch (Exception e) {
                    // A receiver method that throws is rethrown here wrapped in a
                    // RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (StandInUser.name() == null) {
            post(5, "login cancelled");
        } else {
            post(4, StandInUser.token());
        }
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        post(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), 0f));
    }

    /**
     * Sends nothing here, while the real SDK uploads the role data.
     */
    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        post(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        post(15);
    }
}
