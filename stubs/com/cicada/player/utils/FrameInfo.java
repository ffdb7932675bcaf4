// Stand-in for the Aliyun player SDK's FrameInfo (com.cicada.player.utils): plays nothing.
package com.cicada.player.utils;

public class FrameInfo {
}
