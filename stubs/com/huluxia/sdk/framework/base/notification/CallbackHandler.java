// Stand-in for the Huluxia SDK event handler base (not served by the registry): its methods marked
// @EventNotifyCenter.MessageHandler receive the events.
package com.huluxia.sdk.framework.base.notification;

public abstract class CallbackHandler {
}
