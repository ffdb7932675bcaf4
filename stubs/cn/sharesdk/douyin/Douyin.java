// Stand-in for ShareSDK's Douyin platform class (not served by the registry): its name only.
package cn.sharesdk.douyin;

public class Douyin {
    public static final String NAME = "Douyin";
}
