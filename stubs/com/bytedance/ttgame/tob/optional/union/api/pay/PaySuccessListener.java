// Stand-in for the ByteDance game SDK listener of orders paid outside a pay call (not served by
// the registry).
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface PaySuccessListener {
    void onPaySuccess(int channelId, String cpOrderId, String channelOrderId);
}
