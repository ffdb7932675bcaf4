/*
 * Emotion or other resource item. length defaults to "", and convertMsgTrans2Xml writes it as the
 * Length attribute.
 */
package cn.jj.rn.discovery.xml;

/**
 * 资源 表情，声音，等等
 **/
public class Resources extends CommonContent {

	public String length = "";// 长度

	public Resources() {
		super();
	}

	public Resources(String type, String value) {
		super(type, value);
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
}
