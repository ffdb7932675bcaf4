// Stand-in for the Ludashi game SDK responses (not served by the registry): error code 1 is
// success, 0 cancel, -1 failure.
package com.ludashi.sdk;

public class Response {
    private final int errorCode;

    Response(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class InitializeResponse extends Response {
        InitializeResponse(int errorCode) {
            super(errorCode);
        }
    }

    public static class LoginResponse extends Response {
        private final String fid;
        private final String token;

        LoginResponse(int errorCode, String fid, String token) {
            super(errorCode);
            this.fid = fid;
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public String getFid() {
            return fid;
        }

        public boolean getAdult() {
            return false;
        }

        public boolean getGuest() {
            return false;
        }
    }

    public static class LogOutResponse extends Response {
        LogOutResponse() {
            super(1);
        }
    }

    public static class RechargeResponse extends Response {
        RechargeResponse(int errorCode) {
            super(errorCode);
        }

        public String getOrderId() {
            return "";
        }
    }

    public static class RealNameResponse extends Response {
        RealNameResponse(int errorCode) {
            super(errorCode);
        }
    }
}
