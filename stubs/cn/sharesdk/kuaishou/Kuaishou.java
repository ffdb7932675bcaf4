// Stand-in for ShareSDK's Kuaishou platform class (not served by the registry): its name only.
package cn.sharesdk.kuaishou;

public class Kuaishou {
    public static final String NAME = "Kuaishou";
}
