// Stand-in for the Gamedog SDK listener OnLoggingOutListener (not served by the registry).
package gamedog.sdk.listen;

public interface OnLoggingOutListener {
    void onLoggingOut();
}
