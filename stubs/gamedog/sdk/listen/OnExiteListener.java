// Stand-in for the Gamedog SDK listener OnExiteListener (not served by the registry).
package gamedog.sdk.listen;

public interface OnExiteListener {
    void onExite();
}
