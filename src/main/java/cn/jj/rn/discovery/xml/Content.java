package cn.jj.rn.discovery.xml;

/**
 * 普通文本，内容在 value
 */
public class Content extends CommonContent {
}
