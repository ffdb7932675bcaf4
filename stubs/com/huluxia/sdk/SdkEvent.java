// Stand-in for the Huluxia SDK event class key (not served by the registry).
package com.huluxia.sdk;

public class SdkEvent {
}
