// Stand-in for the Gamedog SDK listener OnChangeUserListener (not served by the registry).
package gamedog.sdk.listen;

public interface OnChangeUserListener {
    void OnChangeUser();
}
