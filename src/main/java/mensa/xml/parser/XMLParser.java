package mensa.xml.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers for MensaXmlParser: loads one menu page and reads attributes, texts and the price
 * elements of a dish.
 */
public class XMLParser {

	/**
	 * Lädt die Seite (java.net, der Proxy der JVM gilt) und parst sie als UTF-8.
	 */
	public Document getDomElementUtf8(URL url) throws IOException,
			ParserConfigurationException, SAXException {
		InputStream in = url.openStream();
		try {
			InputSource source = new InputSource(new InputStreamReader(in, "UTF-8"));
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} finally {
			in.close();
		}
	}

	public String getAttributeValue(Element element, String name) {
		return element.getAttribute(name);
	}

	/**
	 * Text des ersten Elements mit diesem Namen unter element, "" wenn es keins gibt.
	 */
	public String getValue(Element element, String name) {
		return getElementValue(element.getElementsByTagName(name).item(0));
	}

	/**
	 * Die Kind-Elemente (ohne Text-Knoten) des ersten Elements mit diesem Namen, z.B. stud, bed,
	 * gast unter preis; leer, wenn es keins gibt.
	 */
	public NodeList getValueMy(Element element, String name) {
		final List<Node> children = new ArrayList<Node>();
		Node first = element.getElementsByTagName(name).item(0);
		if (first != null) {
			for (Node child = first.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					children.add(child);
				}
			}
		}
		return new NodeList() {
			public Node item(int index) {
				return index >= 0 && index < children.size() ? children.get(index) : null;
			}

			public int getLength() {
				return children.size();
			}
		};
	}

	public String getElementValue(Node node) {
		if (node == null) {
			return "";
		}
		return node.getTextContent();
	}
}
