/*
 * A single callback that receives a result type, a callback message id and description text.
 */
package jj.sdk.core.manager;

public interface ResultCallback {
	void onResult(int resultType, int callbackMsgId, String description);

}
