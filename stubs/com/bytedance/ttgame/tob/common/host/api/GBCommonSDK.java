// Stand-in for the ByteDance game SDK host (not served by the registry): init succeeds; the union
// service signs in the user named by StandInUser (else cancelled, -100030), answers pay unpaid
// (-104, cancelled), logs out, and answers real-name verification as cancelled (-1).
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import standin.StandInUser;

public class GBCommonSDK {
    private static final IUnionService union = new IUnionService() {
        @Override
        public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
            String name = StandInUser.name();
            if (name == null) {
                callback.onFailed(new UserInfoResult(-100030, "login cancelled", null));
            } else {
                callback.onSuccess(new UserInfoResult(0, "", new UserInfoResult.Data(StandInUser.token(),
                        new UserInfoResult.ExtraData(name.hashCode() & 0x7fffffffL))));
            }
        }

        @Override
        public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
            callback.onSuccess(new UserInfoResult(0, "", null));
        }

        @Override
        public void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
            callback.onFailed(new UserInfoResult(-1, "cancelled", null));
        }

        @Override
        public void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback) {
            callback.onFailed(new PayResult(-104, "pay cancelled"));
        }

        @Override
        public void setLogoutCallback(ILogoutCallback callback) {
        }

        @Override
        public void setPaySuccessListener(PaySuccessListener listener) {
        }
    };

    public static void setGameActivity(Activity activity) {
    }

    public static void attachBaseContext(Context context) {
    }

    public static void onCreate(Context context) {
    }

    public static void init(Activity activity, InitCallback callback) {
        callback.onSuccess();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return service == IUnionService.class ? (T) union : null;
    }
}
