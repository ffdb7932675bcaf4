// Stand-in for the Huluxia SDK pay result code (not served by the registry).
package com.huluxia.sdk.pay;

public class PayCode {
    public static final int SUCC = 0, CANCEL = 1;

    public static class Code {
        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int Value() {
            return value;
        }
    }

    private final Code code;

    public PayCode(int value) {
        code = new Code(value);
    }

    public Code getCode() {
        return code;
    }

    public boolean isSucc() {
        return code.Value() == SUCC;
    }

    public boolean isCancle() {
        return code.Value() == CANCEL;
    }
}
