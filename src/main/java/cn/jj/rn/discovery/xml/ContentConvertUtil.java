/*
 * Converts chat message bodies between the backend's XML format and MsgTrans objects.
 * convertXml2MsgTrans reads the XML event by event and turns each recognised element into a
 * CommonContent subclass, appended in document order. It attaches that list only when the MsgTrans
 * end tag is reached, and runs replaseSpecialChar on the raw text first whenever it holds a Team
 * element. convertMsgTrans2Xml goes the other way, writing list items back as elements and
 * returning the XML without its declaration.
 */
package cn.jj.rn.discovery.xml;

import android.util.Xml;

import cn.jj.common.utils.StringUtil;
import cn.jj.rn.discovery.imenum.SNSEnum;
import cn.jj.rn.discovery.model.Team;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * proto消息体与后台xml格式转换的工具类
 *
 */
public class ContentConvertUtil {
	/**
	 * This value is never assigned in this class. At the int default of 0, Content text is not
	 * cut.
	 */
	public static int MESSAGE_LENGTH_SIZE_LIMIT;
	/**
	 * 简化版本：从后台返回的xml消息解析为内容对象
	 * 
	 * @param xml
	 * @return
	 */
	public static MsgTrans convertXml2MsgTrans(String xml) {
		// msgTrans为解析出来的xml对象
		// 判断xml中是否包含财友消息
		if (xml.contains("<Team")) {
			// Each double-quoted attribute value is passed through StringUtil.escapeFromXML4Team
			// before parsing; this happens only when a Team element is present, so other messages
			// are parsed exactly as received.
			xml = replaseSpecialChar(xml);
		}
		
		// 将Stirng类型的xml转化为inputStream流,方便解析
		ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
		XmlPullParser xmlPullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			xmlPullParser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		int eventType;
		MsgTrans msgTrans = null;
		// Once a MoneyAmount or MA tag sets this, it is never reset, so later red-bag tags and
		// every later Content tag in the same document go to that RedBag instead of becoming list
		// items.
		RedBag redEnvelopeContent = null;// 红包
		List<CommonContent> list = new ArrayList<CommonContent>();
		try {
			eventType = xmlPullParser.getEventType();
			// Any exception inside this loop ends parsing. Because the list is only attached at
			// the MsgTrans end tag, an error before that point returns a MsgTrans whose list is
			// null.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Created here so a non-null object is returned even when the document has no
					// MsgTrans element; a MsgTrans start tag replaces it with a fresh one.
					msgTrans = new MsgTrans();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("MsgTrans")) {
						msgTrans = new MsgTrans();
						msgTrans.setProtocolVersion(xmlPullParser.getAttributeValue("", "ProtocolVersion"));
					} else if (xmlPullParser.getName().equals("CharFormat")) {
						CharFormat charFormat = new CharFormat();
						charFormat.setName(xmlPullParser.getAttributeValue("", "Name"));
						charFormat.setSize(xmlPullParser.getAttributeValue("", "Size"));
						charFormat.setIsBold(xmlPullParser.getAttributeValue("", "IsBold"));
						charFormat.setIsItalic(xmlPullParser.getAttributeValue("", "IsItalic"));
						charFormat.setIsUnderline(xmlPullParser.getAttributeValue("", "IsUnderline"));
						charFormat.setColor(xmlPullParser.getAttributeValue("", "Color"));
						list.add(charFormat);
					} else if (xmlPullParser.getName().equals("Content")) {
						if (redEnvelopeContent != null) {
							xmlPullParser.next();
							if (redEnvelopeContent != null) {
								redEnvelopeContent.setContent(xmlPullParser.getText());
							}
						} else {
							// Each text-bearing branch steps to the next event and reads it as the
							// element's text. For an empty element that event is the end tag,
							// whose getText is null, and the loop's own next() then moves past
							// that end tag.
							xmlPullParser.next();
							Content content = new Content();
							String value = xmlPullParser.getText();
							// Text that StringUtil.isNullOrEmpty rejects is stored as an empty
							// string rather than left as read.
							if (!StringUtil.isNullOrEmpty(value)) {
							    // Text is cut before it is unescaped, so the limit counts escaped
							    // characters. With a limit of 10, for example, "&amp;&amp;" (10
							    // chars) is kept whole and becomes "&&".
							    if (MESSAGE_LENGTH_SIZE_LIMIT > 0 && value.length() > MESSAGE_LENGTH_SIZE_LIMIT) {
							        value = value.substring(0, MESSAGE_LENGTH_SIZE_LIMIT);
							        value = StringUtil.unescapeFromXML(value);
							    } else {
							        value = StringUtil.unescapeFromXML(value);
							    }
							} else {
							    value = "";
							}
							
							content.setValue(value);
							list.add(content);
						}
					} else if (xmlPullParser.getName().equals("Resources")) {
						Resources resources = new Resources();
						resources.setType(xmlPullParser.getAttributeValue("", "Type"));
						resources.setLength(xmlPullParser.getAttributeValue("", "Length"));
						xmlPullParser.next();
						String data = xmlPullParser.getText();

						// Only emotion resources are lowercased, found by comparing Type with the
						// emotion enum's index as a string. A Resources element without a Type
						// attribute makes getType() null here, which throws and ends parsing.
						if (resources.getType().equals(SNSEnum.EnumRichObjType.RichObjType_Emotion.initIndex + "")) {//表情
							data = data.toLowerCase();
						}
						resources.setValue(data);
						list.add(resources);
					} else if (xmlPullParser.getName().equals("Picture")) {
						Picture picture = new Picture();
						picture.setFileName(xmlPullParser.getAttributeValue("", "FileName"));
						picture.setSize(xmlPullParser.getAttributeValue("", "Size"));
						xmlPullParser.next();
						picture.setValue(xmlPullParser.getText());
						list.add(picture);
					} else if ((xmlPullParser.getName().equals("MoneyAmount")) || xmlPullParser.getName().equals("MA")) {
						// A red bag spans several sibling tags: MoneyAmount/MA starts a new
						// RedBag, MI, MC, MN and MR fill it, and MoneyType/MT adds it to the list.
						// Fields arriving before any MoneyAmount are dropped. For example, MA, MI,
						// MT yields one RedBag with amount, id and type set, and a tag after MT
						// still updates that same object, which is already in the list.
						redEnvelopeContent = new RedBag();// 红包内容
						xmlPullParser.next();
						redEnvelopeContent.setMoneyAccount(xmlPullParser.getText());
					} else if ((xmlPullParser.getName().equals("MoneyID")) || xmlPullParser.getName().equals("MI")) {
						xmlPullParser.next();
						if (redEnvelopeContent != null)
							redEnvelopeContent.setMoneyId(xmlPullParser.getText());
					} else if ((xmlPullParser.getName().equals("Content")) || xmlPullParser.getName().equals("MC")) {
						xmlPullParser.next();
						if (redEnvelopeContent != null)
							redEnvelopeContent.setContent(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("MN")) {
						xmlPullParser.next();
						if (redEnvelopeContent != null)
							redEnvelopeContent.setMoneyName(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("MR")) {
						xmlPullParser.next();
						if (redEnvelopeContent != null)
							redEnvelopeContent.setMoneyRank(xmlPullParser.getText());
					} else if ((xmlPullParser.getName().equals("MoneyType")) || xmlPullParser.getName().equals("MT")) {
						xmlPullParser.next();
						if (redEnvelopeContent != null) {
							redEnvelopeContent.setMoneyType(xmlPullParser.getText());
							// Added only here, so a red bag without a MoneyType or MT tag never
							// reaches the list, and a second MT for the same bag adds it twice.
							list.add(redEnvelopeContent);
						}
					} else if (xmlPullParser.getName().equals("Team")) {

						// Attributes absent from the tag are stored as null, since
						// getAttributeValue returns null for a missing attribute.
						Team team = new Team();

						team.setProductId(xmlPullParser.getAttributeValue("", "PI"));

						team.setProductName(xmlPullParser.getAttributeValue("", "PN"));

						team.setGameId(xmlPullParser.getAttributeValue("", "GI"));

						team.setGameName(xmlPullParser.getAttributeValue("", "GN"));

						team.setMatchPoint(xmlPullParser.getAttributeValue("", "MP"));

						team.setUid(xmlPullParser.getAttributeValue("", "UID"));

						team.setUserName(xmlPullParser.getAttributeValue("", "UN"));

						team.setTeamId(xmlPullParser.getAttributeValue("", "TI"));

						team.setTeamName(xmlPullParser.getAttributeValue("", "TN"));

						team.setPayType(xmlPullParser.getAttributeValue("", "PT"));

						// 组队信息 1-申请组队， 2-加入组队

						team.setInviteAck(xmlPullParser.getAttributeValue("", "IA"));

						team.setTourneyId(xmlPullParser.getAttributeValue("", "TNYID"));

						team.setTargetSeat(xmlPullParser.getAttributeValue("", "SI"));

						team.setTime(xmlPullParser.getAttributeValue("", "ST"));

						team.setStartMatchType(xmlPullParser.getAttributeValue("", "SMT"));

						team.setSubtituteState(xmlPullParser.getAttributeValue("", "SUBSTA"));
						team.setResult(xmlPullParser.getAttributeValue("", "EC"));
						team.setReason(xmlPullParser.getAttributeValue("", "ET"));

						list.add(team);
					}

					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equals("MsgTrans")) {
						// The list is shared across the whole parse and not reset at the MsgTrans
						// start tag, so items that appeared before it are kept too.
						msgTrans.setListContents(list);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}

		} 
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when no event could be read; otherwise a MsgTrans, possibly with a null
		// list.
		return msgTrans;
	}


	/**
	 * 简化版本：将消息内容填充到xml对象中 用xml形式发送到后台
	 * 
	 * @param msgTrans
	 *            protocolVersion为协议版本
	 * @return
	 */
    @Deprecated
	public static String convertMsgTrans2Xml(MsgTrans msgTrans, int protocolVersion) {

		// The ProtocolVersion attribute comes from the int argument, not from msgTrans. Both
		// msgTrans and its list must be non-null, because a NullPointerException is not among the
		// caught exceptions and propagates to the caller.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		try {
			serializer.setOutput(stringWriter);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "MsgTrans");
			serializer.attribute("", "ProtocolVersion", protocolVersion + "");

			// 遍历CommonContent类的所有子类 依据类名匹配进行拼装
			for (CommonContent commonContent : msgTrans.getListContents()) {
				// CharFormat items write nothing. Instead, every Content is preceded by a fixed
				// CharFormat element with a default font name, size, style and colour, so
				// formatting read by the parser does not come back out.
				if (commonContent instanceof CharFormat) {
					CharFormat text = (CharFormat) commonContent;

				} else if (commonContent instanceof Content) {// 普通文本
					Content content;
					{
						serializer.startTag("", "CharFormat");
						// 字体
						serializer.attribute("", "Name", "微软雅黑");
						// 字体大小
						serializer.attribute("", "Size", "200");
						// 是否加粗
						serializer.attribute("", "IsBold", "0");
						// 是否斜体
						serializer.attribute("", "IsItalic", "0");
						// 是否加下划线
						serializer.attribute("", "IsUnderline", "0");
						// 字体颜色
						serializer.attribute("", "Color", "0 0 0");
						serializer.endTag("", "CharFormat");
					}
					content = (Content) commonContent;
					serializer.startTag("", "Content");

					serializer.text(content.getValue());

					serializer.endTag("", "Content");
				} else if (commonContent instanceof Resources) {// 目前用于表情
					Resources resources = (Resources) commonContent;
					serializer.startTag("", "Resources");
					serializer.attribute("", "Type", resources.getType());
					serializer.attribute("", "Length", resources.getLength());
					serializer.text(resources.getValue());
					serializer.endTag("", "Resources");
				} else if (commonContent instanceof Picture) {// 图片
					Picture piture = (Picture) commonContent;
					serializer.startTag("", "Picture");
					serializer.attribute("", "FileName", ((Picture) commonContent).getFileName());
					serializer.attribute("", "Size", ((Picture) commonContent).getSize());
					String pictureValue = StringUtil.isEmpty(piture.getValue()) ? "" : piture.getValue();
					serializer.text(pictureValue);
					serializer.endTag("", "Picture");
				} else if (commonContent instanceof Team) {
					Team team = (Team) commonContent;
					serializer.startTag("", "Team");
					if (!StringUtil.isNullOrEmpty(team.getProductId())) {
						serializer.attribute("", "PI", team.getProductId());
					}
					if (!StringUtil.isNullOrEmpty(team.getProductName())) {
						serializer.attribute("", "PN", team.getProductName());
					}
					if (!StringUtil.isNullOrEmpty(team.getGameId())) {
						serializer.attribute("", "GI", team.getGameId());
					}
					if (!StringUtil.isNullOrEmpty(team.getGameName())) {
						serializer.attribute("", "GN", team.getGameName());
					}
					if (!StringUtil.isNullOrEmpty(team.getMatchPoint())) {
						serializer.attribute("", "MP", team.getMatchPoint());
					}
					if (!StringUtil.isNullOrEmpty(team.getUid())) {
						serializer.attribute("", "UID", team.getUid());
					}
					if (!StringUtil.isNullOrEmpty(team.getUserName())) {
						serializer.attribute("", "UN", team.getUserName());
					}
					if (!StringUtil.isNullOrEmpty(team.getTeamId())) {
						serializer.attribute("", "TI", team.getTeamId());
					}
					if (!StringUtil.isNullOrEmpty(team.getTeamName())) {
						serializer.attribute("", "TN", team.getTeamName());
					}
					if (!StringUtil.isNullOrEmpty(team.getPayType())) {
						serializer.attribute("", "PT", team.getPayType());
					}
					// 组队信息 1-申请组队， 2-加入组队
					if (!StringUtil.isNullOrEmpty(team.getInviteAck())) {
						serializer.attribute("", "IA", team.getInviteAck());
					}
					if (!StringUtil.isNullOrEmpty(team.getTourneyId())) {
						serializer.attribute("", "TNYID", team.getTourneyId());
					}
					if (!StringUtil.isNullOrEmpty(team.getTargetSeat())) {
						serializer.attribute("", "SI", team.getTargetSeat());
					}
					if (!StringUtil.isNullOrEmpty(team.getTime())) {
						serializer.attribute("", "ST", team.getTime());
					}
					if (!StringUtil.isNullOrEmpty(team.getStartMatchType())) {
						serializer.attribute("", "SMT", team.getStartMatchType());
					}
					if (!StringUtil.isNullOrEmpty(team.getSubtituteState())) {
						serializer.attribute("", "SUBSTA", team.getSubtituteState());
					}
					serializer.endTag("", "Team");
				}
			}
			serializer.endTag("", "MsgTrans");
			serializer.endDocument();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Cuts the output after the first "?>", removing the declaration written by startDocument;
		// for example "<?xml ... ?><MsgTrans ...>...</MsgTrans>" becomes "<MsgTrans
		// ...>...</MsgTrans>".
		return stringWriter.toString().substring(stringWriter.toString().indexOf("?>") + 2, stringWriter.toString().length());
	}

	/**
	 * Rewrites each double-quoted run in data, quotes included, with its
	 * StringUtil.escapeFromXML4Team form and returns the new string. The lazy .*? stops at the
	 * next quote, so <Team UN="a" TN="b"> gives two matches, "a" and "b" with their quotes.
	 * Because '.' does not match line breaks, a quoted value spanning lines is left as it is.
	 */
	public static String replaseSpecialChar(String data) {
	    // 使用正则表达式提取xml双引号内的内容
	    Pattern pattern = Pattern.compile("\"(.*?)\"");
	    Matcher matcher = pattern.matcher(data);
	    
	    while (matcher.find()) {
	        String quoted = matcher.group();
	        
	        // xml特殊字符的转译
	        quoted = StringUtil.escapeFromXML4Team(quoted);
	        // The matcher keeps scanning the original text while data is rebuilt, and
	        // String.replace rewrites every occurrence of the matched run at once, so a value
	        // repeated in several attributes is rewritten everywhere on its first match.
	        data = data.replace(matcher.group(), quoted);
	    }
	    
	    return data;
	}
}
