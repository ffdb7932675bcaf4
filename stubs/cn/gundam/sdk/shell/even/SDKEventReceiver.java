// Stand-in for the UC (Ali) game SDK event receiver base (not served by the registry): events reach
// the receiver's methods marked @Subscribe(event = n).
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
