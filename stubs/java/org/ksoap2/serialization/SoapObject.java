/*
 * Stand-in fuer die Bibliothek kSOAP2 (org.ksoap2.serialization.SoapObject), die kein Paket-Repository
 * anbietet. Nur aus den Aufrufern (mensa.tubs.services) geschrieben.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final ArrayList<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/*
	 * Haengt einen Parameter an; gesendet wird value.toString() (leer bei null)
	 */
	public void addProperty(String name, Object value) {
		properties.add(new String[] { name, value == null ? "" : value.toString() });
	}

	/*
	 * Die Anfrage als XML-Element, wie es im SOAP-Body steht:
	 * <Name xmlns="namespace"><property>value</property>...</Name>
	 */
	@Override
	public String toString() {
		StringBuilder xml = new StringBuilder();
		xml.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (String[] property : properties) {
			xml.append('<').append(property[0]).append('>');
			xml.append(escape(property[1]));
			xml.append("</").append(property[0]).append('>');
		}
		xml.append("</").append(name).append('>');
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
