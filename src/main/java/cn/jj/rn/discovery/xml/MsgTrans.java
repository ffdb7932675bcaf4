/*
 * Holds one incoming or outgoing message: the protocol version string and the ordered content
 * items. The parser sets the list only at the MsgTrans end tag, so it can be null.
 */
package cn.jj.rn.discovery.xml;

import java.util.List;

/**
 * 最外层的xml对象结构(xml对象的初始化入口)
 *
 */
public class MsgTrans {
	public String protocolVersion;// 协议版本
	public List<CommonContent> listContents;// 内容行链表

	// 获取protocolVersion
	public String getProtocolVersion() {
		return protocolVersion;
	}

	// 设置protocolVersion
	public void setProtocolVersion(String value) {
		this.protocolVersion = value;
	}

	// 获取内容列表(list)
	public List<CommonContent> getListContents() {
		return this.listContents;
	}

	// 设置内容列表
	public void setListContents(List<CommonContent> listContents) {
		this.listContents = listContents;
	}

}
