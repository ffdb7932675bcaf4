/*
 * Handler that JJRouter.sendModulesNotify tries, one after another, until one returns true.
 */
package cn.jj.router;

/**
 * 模块消息过滤器, 返回true表示已处理
 */
public interface MessageFilter {
    boolean filter(int cmd, int result, String info);
}
