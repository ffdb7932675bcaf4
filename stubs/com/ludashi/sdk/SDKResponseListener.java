// Stand-in for the Ludashi game SDK listener (not served by the registry).
package com.ludashi.sdk;

public interface SDKResponseListener {
    void onResponse(Response response);
}
