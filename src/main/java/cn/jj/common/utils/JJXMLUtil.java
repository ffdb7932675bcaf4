/*
 * Static helpers for reading W3C DOM nodes: the text of a node's first child, an attribute value
 * by name, and a rough XML serialization of a node tree. The two lookup helpers return an empty
 * string, not null, when the node or the searched item is missing. nodeToString fills a
 * StringBuffer through the recursive printDomTree.
 */
package cn.jj.common.utils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JJXMLUtil {

  static public String getTextContent(Node node) {
    if (node == null) {
      return "";
    }

    // Only the first child counts: for <a>x<b/>y</a> this gives "x". If the first child is an
    // element, its node value is null and "" is returned.
    Node temp = node.getFirstChild();
    if (temp == null) {
      return "";
    }

    String ret = temp.getNodeValue();
    if (ret != null)
      return ret;
    else
      return "";
  }

  static public String getAttribute(Node node, String val) {
    if (node == null)
      return "";

    NamedNodeMap elementAttrs = node.getAttributes();
    if (elementAttrs == null)
      return "";
    Node attrNode;
    for (int i = 0; i < elementAttrs.getLength(); i++) {
      attrNode = elementAttrs.item(i);
      // A null name never matches, so the loop ends and "" is returned.
      if (attrNode != null && val != null) {
        // Exact match on the node name, including any namespace prefix.
        if (attrNode.getNodeName().equals(val)) {
          return attrNode.getNodeValue();
        }
      }
    }
    return "";
  }

  static public String nodeToString(Node node) {
    StringBuffer sb = new StringBuffer();
    printDomTree(sb, node);
    return sb.toString();
  }

  /**
   * Depth-first; a null node or buffer adds nothing.
   */
  static public void printDomTree(StringBuffer sb, Node aNode) {
    if (aNode == null)
      return;
    if (sb == null)
      return;

    short type = aNode.getNodeType();
    switch (type) {
    case Node.ATTRIBUTE_NODE:
      sb.append(" ");
      sb.append(aNode.getNodeName());
      sb.append("=\"");
      // Attribute values are appended as they are, without escaping quotes or ampersands.
      sb.append(((Attr) aNode).getValue());
      sb.append("\"");
      break;
    case Node.CDATA_SECTION_NODE:
    // CDATA sections are skipped like comments, so their text does not appear in the output.
    case Node.COMMENT_NODE:
      break;
    case Node.DOCUMENT_NODE:
      Document doc = (Document) aNode;
      // Prints only the root element, so the prolog and doctype are left out.
      printDomTree(sb, doc.getDocumentElement());
      break;
    case Node.DOCUMENT_TYPE_NODE:
      break;
    case Node.ELEMENT_NODE:
      sb.append("<");
      sb.append(aNode.getNodeName());

      NamedNodeMap attrs = aNode.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        Node attr = attrs.item(i);
        printDomTree(sb, attr);
      }
      sb.append(">");
      if (aNode.hasChildNodes()) {
        NodeList children = aNode.getChildNodes();
        if (children != null) {
          for (int i = 0; i < children.getLength(); i++) {
            printDomTree(sb, children.item(i));
          }
        }
      }
      // A closing tag is always written, so an empty element prints as <x></x>.
      sb.append("</");
      sb.append(aNode.getNodeName());
      sb.append('>');
      break;
    case Node.ENTITY_NODE:
      break;
    case Node.ENTITY_REFERENCE_NODE:
      break;
    case Node.NOTATION_NODE:
      break;
    case Node.PROCESSING_INSTRUCTION_NODE:
      break;
    case Node.TEXT_NODE:
      // Text is appended without escaping, so a "<" in the text appears as it is.
      sb.append(aNode.getNodeValue());
      break;
    }
  }
}
