// Stand-in for the Meizu game SDK account (not served by the registry).
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {
    private final String uid, session;

    public MzAccountInfo(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}
