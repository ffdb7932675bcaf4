// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (master.flame.danmaku.danmaku.model.android): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {
}
