// Stand-in for the Gamedog SDK real-name info (not served by the registry).
package gamedog.sdk.bean;

public class GdRealNameVerificationInfo {
    private final int age;

    public GdRealNameVerificationInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
