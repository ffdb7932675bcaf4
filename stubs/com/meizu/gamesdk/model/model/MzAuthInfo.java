// Stand-in for the Meizu game SDK real-name info (not served by the registry).
package com.meizu.gamesdk.model.model;

public class MzAuthInfo {
    private final int age;

    public MzAuthInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
