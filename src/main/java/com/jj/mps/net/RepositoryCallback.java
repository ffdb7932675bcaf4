/*
 * Receives JJMpsNetRepository results on its result handler's thread.
 */
package com.jj.mps.net;

public interface RepositoryCallback {
	void onSuccess(String result);

	void onFailed(String result);
}
