/*
 * Cleans a list of channel text items in place before display. Items whose text is null, or starts
 * with the image marker or with an XML declaration, are removed from the list. Items whose text is
 * wrapped in angle brackets are parsed as XML and replaced by the data attribute of the root's
 * first txt child. If parsing fails, or no such attribute exists, the text stays as it was.
 */
package com.yy.appmodel.channel;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.yy.base.util.log.DebugLog;

public class XmlTextProcessor {

    private static final String INVALID_CHANNEL_STR_PREFIX = "yy://";
    /**
     * Text starting with this marker is removed from the list.
     */
    private static final String IMAGE_PREFIX = "[Image]";

    /**
     * Text starting with this exact declaration is removed before any XML parsing is tried.
     */
    private static final String GAME_CARD_PREFIX = "<?xml version=\"1.0\"?>";

    /**
     * Entries are removed through the iterator so the list can shrink during the walk, which means
     * itemList must support Iterator.remove.
     */
    public void process(List<CurrentChannelState.Text.Item> itemList) {
        Iterator<CurrentChannelState.Text.Item> it = itemList.iterator();
        while(it.hasNext()) {
            CurrentChannelState.Text.Item item = it.next();
            // The null check comes first, so the toString calls never run on null text.
            if (item.text == null ||
                    item.text.toString().startsWith(
                            IMAGE_PREFIX) || item.text.toString().startsWith(
                    GAME_CARD_PREFIX)) {
                it.remove();
                continue;
            }

            if (isXmlFormat(item)) {
                item.text = processXml(item.text.toString());
            }
        }
    }

    /**
     * Only the first and last characters are checked, not well-formedness. For example, "<b>"
     * passes, while a lone "<" fails the length check.
     */
    private boolean isXmlFormat(CurrentChannelState.Text.Item item) {
        return item.text != null && item.text.length() > 1 &&
                item.text.charAt(0) == '<' &&
                item.text.charAt(item.text.length() - 1) == '>';
    }

    /**
     * The first txt child (name matched case-insensitively) that has an attribute named exactly
     * "data" supplies the result. In every other case the input string is returned unchanged.
     */
    private String processXml(String xml) {
        NodeList nodeList = parserText(xml);
        if (nodeList == null || nodeList.getLength() == 0)
            return xml;
        // Item 0 is the document's first top-level node, which is the root element only when no
        // comment or processing instruction comes before it.
        Node root = nodeList.item(0);
        NodeList children = root.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; ++i) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name != null && name.compareToIgnoreCase("txt") == 0) {
                NamedNodeMap nodeMap = node.getAttributes();
                int number = nodeMap.getLength();
                for (int j = 0 ; j < number; ++j) {
                    if ("data".equals(nodeMap.item(j).getNodeName())) {
                        xml = nodeMap.item(j).getNodeValue();
                        return xml;
                    }
                }
            }
        }
        return xml;
    }
    
    /**
     * Returns the document's top-level nodes; any configuration or parse exception is logged and
     * turned into null.
     */
    private NodeList parserText(String xml) {
        try {
            DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
            try {
                // Refuse DOCTYPE declarations so no external entity is resolved
                dbFactoty.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // If the parser does not support the DOCTYPE feature, it falls back to leaving
                // entity references unexpanded.
                dbFactoty.setExpandEntityReferences(false);
            }
            DocumentBuilder builder = dbFactoty.newDocumentBuilder();
            Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            return doc.getChildNodes();
        } catch (Exception e) {
            DebugLog.debug(this, "failed to parse pub text %s", e);
        }
        return null;
    }
}
