package com.zalmevex.pockettv.parser;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class used for DOM parser it contains method for creating document node
 * root node, getting child nodes,collecting all childs, getting attribute ,
 * getting attribute value,collecting nodes, getting node value,getting node
 * from parent.
 */
public final class XMLUtils {

	/**
	 * Charset name passed to String.getBytes; Java accepts it as an alias of UTF-8.
	 */
	public static final String UTF_8_FORMAT = "UTF8";

	/**
	 * Prevents instantiation.
	 */
	private XMLUtils() {
	}

	/**
	 * This Method Create a new document node
	 * 
	 * @param response
	 *            XML Contents are Present.
	 * @return Document On having a document.
	 */
	public static Document createDocument(String response) throws XMLParsingException {
		ByteArrayInputStream bis = null;
		try {
			// If the encoding is refused, bis stays null and the null stream goes to the parser,
			// which then fails.
			bis = new ByteArrayInputStream(response.getBytes(UTF_8_FORMAT));
		} catch (UnsupportedEncodingException e) {
			Log.d("XML-UTILS", UTF_8_FORMAT + " is not Supported for this Document.");
		}
		return createDocument(bis);
	}

	/**
	 * This Method Create a new document node
	 * 
	 * @param is
	 *            on have a xml stream.
	 * @return Document On having a document.
	 * @throws XMLParsingException
	 *             This exception is thrown if there is any problem in parsing
	 *             the XML.
	 */
	public static Document createDocument(InputStream is) throws XMLParsingException {
		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Coalescing joins CDATA into the neighbouring text, so getNodeValue sees one text node
		// instead of pieces.
		documentBuilderFactory.setCoalescing(true);
		// Keep external entities out where the parser allows it
		try {
			// Parsers that do not know these features throw; then they stay at their defaults and
			// parsing goes on.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final ParserConfigurationException ignored) {
		}
		final DocumentBuilder documentBuilder;

		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			return documentBuilder.parse(is);
		} catch (final ParserConfigurationException ex) {
			throw new XMLParsingException(ex.getMessage());
		} catch (final SAXException ex) {
			throw new XMLParsingException(ex.getMessage());
		} catch (final IOException ex) {
			throw new XMLParsingException(ex.getMessage());
		} 
	}

	/**
	 * This Method Get child node Present in Document.
	 * 
	 * @param document
	 *            for collecting iteratively collecting all nodes.
	 * @return Vector Vector containing list of nodex in Document.
	 */
	public static Vector<Node> getChildNodesInHierarchy(final Document document) {
		final Vector<Node> children = new Vector<Node>();
		if (document != null) {
			children.addElement(document.getFirstChild());

			final int childrenLen;
			if (document.getChildNodes() == null) {
				childrenLen = 0;
			} else {
				childrenLen = document.getChildNodes().getLength();
			}
			for (int i = 0; i < childrenLen; ++i) {
				final Node node = document.getChildNodes().item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					collectChildren(node, children);
				}
			}
		}

		return children;
	}

	/**
	 * This Method Collect child node .
	 * 
	 * @param node
	 *            have present node.
	 * @param children
	 *            Vector containing list of nodes in Document.
	 */
	public static void collectChildren(final Node node, final Vector<Node> children) {
		final int len;
		if (node.getChildNodes() == null) {
			len = 0;
		} else {
			len = node.getChildNodes().getLength();
		}
		for (int i = 0; i < len; ++i) {
			final Node node1 = node.getChildNodes().item(i);

			if (node1.getNodeType() == Node.ELEMENT_NODE) {
				children.addElement(node1);
			}
			// Recurses into non-element nodes too, so it visits them but never adds them.
			collectChildren(node1, children);
		}
	}

	/**
	 * This Method finds an attribute of a node by name, ignoring case.
	 * 
	 * @param node
	 *            have present node.
	 * @param attributeName
	 *            for passing a attribute name and compare for collecting .
	 * @return Node the attribute, or null if not found.
	 */
	public static Node getAttribute(final Node node, final String attributeName) {

		final NamedNodeMap attributes = node.getAttributes();
		Node attribute;

		for (int i = 0; i < attributes.getLength(); ++i) {
			attribute = attributes.item(i);

			if (attribute.getNodeName().equalsIgnoreCase(attributeName)) {
				return attribute;
			}
		}

		return null;
	}

	/**
	 * This Method Get Attribute value of a node.
	 * 
	 * @param node
	 *            node holding the attribute.
	 * @param attributeName
	 *            name of the attribute.
	 * @return String the attribute value, or empty if not found.
	 */
	public static String getAttributeValue(final Node node, final String attributeName) {
		final Node attribute = getAttribute(node, attributeName);
		final String response;
		if (attribute == null) {
			response = "";
		} else {
			response = getNodeValue(attribute);
		}
		return response;
	}

	/**
	 * Searches the whole flattened hierarchy ignoring case; onlyFirst stops at the first match in
	 * document order.
	 */
	public static Vector<Node> collectNodes(final Document document, final String nodeNameToCollect,
			final boolean onlyFirst) {
		final Vector<Node> nodes = new Vector<Node>();

		final Vector<Node> childs = getChildNodesInHierarchy(document);
		final int vectorSize = childs.size();
		for (int i = 0; i < vectorSize; ++i) {
			final Node node = childs.elementAt(i);
			if (node.getNodeName().equalsIgnoreCase(nodeNameToCollect)) {
				nodes.addElement(node);
				if (onlyFirst) {
					break;
				}
			}
		}

		return nodes;
	}

	/**
	 * Looks only at direct children and returns the first whose name matches ignoring case, or
	 * null.
	 */
	public static Node getNodeFrom(final Node parentNode, final String nodeNameToCollect) {
		final Vector<Node> childs = collectNodes(parentNode, nodeNameToCollect);

		return childs.size() > 0 ? childs.elementAt(0) : null;
	}

	/**
	 * Looks only at direct children, not deeper descendants.
	 */
	public static Vector<Node> collectNodes(final Node parentNode, final String nodeNameToCollect) {
		final Vector<Node> nodes = new Vector<Node>();

		final int len;
		if (parentNode.getChildNodes() == null) {
			len = 0;
		} else {
			len = parentNode.getChildNodes().getLength();
		}

		for (int i = 0; i < len; ++i) {
			final Node node = parentNode.getChildNodes().item(i);
			if (node.getNodeName().equalsIgnoreCase(nodeNameToCollect)) {
				nodes.addElement(node);
			}
		}

		return nodes;
	}

	public static String getNodeValue(final Document document, final String nodeNameToFind) {
		final Vector<Node> childs = collectNodes(document, nodeNameToFind, true);

		final String s;
		if (childs.size() <= 0) {
			s = "";
		} else {
			final Node node = childs.elementAt(0);
			s = getNodeValue(node);
		}

		return s;
	}

	public static String getNodeValue(final Node parentNode, final String nodeNameToFind) {
		final Vector<Node> childs = collectNodes(parentNode, nodeNameToFind);

		final String s;
		if (childs.size() <= 0) {
			s = "";
		} else {
			final Node node = childs.elementAt(0);
			s = getNodeValue(node);
		}

		return s;
	}

	/**
	 * For elements, whose own value is null, returns the first direct text child, or "" if there
	 * is none. Other nodes return their own value.
	 */
	public static String getNodeValue(Node node) {
		// Merges adjacent text nodes so that the first text child holds the whole text.
		node.normalize();
		final String response = node.getNodeValue();
		if (response == null) {
			final NodeList list = node.getChildNodes();
			final int size;
			if (list == null) {
				size = 0;
			} else {
				size = list.getLength();
			}

			for (int j = 0; j < size; ++j) {
				final Node childNode = list.item(j);
				if (childNode.getNodeType() == Node.TEXT_NODE) {
					return childNode.getNodeValue();
				}
			}

			return "";
		}

		return response;
	}

}
