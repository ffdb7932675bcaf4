// Stand-in for the 4399 operate SDK user bean (not served by the registry).
package cn.m4399.operate;

public class User {
    private final String uid, state;

    public User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return uid;
    }
}
