// Stand-in for the Gamedog SDK listener OnRealNameVerificationListener (not served by the registry).
package gamedog.sdk.listen;

public interface OnRealNameVerificationListener {
    void realAge(int age);
}
