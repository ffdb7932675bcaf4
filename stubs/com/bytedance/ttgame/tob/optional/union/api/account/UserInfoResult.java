// Stand-in for the ByteDance game SDK account result (not served by the registry).
package com.bytedance.ttgame.tob.optional.union.api.account;

public class UserInfoResult {
    public static class ExtraData {
        private final long userId;

        public ExtraData(long userId) {
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }
    }

    public static class Data {
        private final String token;
        private final ExtraData extraData;

        public Data(String token, ExtraData extraData) {
            this.token = token;
            this.extraData = extraData;
        }

        public String getToken() {
            return token;
        }

        public ExtraData getExtraData() {
            return extraData;
        }
    }

    public int code;
    public String message;
    public Data data;

    public UserInfoResult(int code, String message, Data data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
