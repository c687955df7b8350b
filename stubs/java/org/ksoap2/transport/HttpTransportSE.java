/*
 * Stand-in fuer die Bibliothek kSOAP2 (org.ksoap2.transport.HttpTransportSE), die kein Paket-Repository
 * anbietet. Nur aus den Aufrufern (mensa.tubs.services) geschrieben: schickt die Anfrage als
 * SOAP-1.1-Envelope per HTTP POST (java.net.HttpURLConnection, also gelten die Proxy-Einstellungen
 * der JVM) und liest die Antwort mit dem XmlPullParser der Plattform.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/*
	 * Sendet envelope.bodyOut an den Server und legt den Text der Antwort in envelope.bodyIn ab.
	 * Ein HTTP-Fehlerstatus oder ein SOAP Fault wird zur IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		envelope.bodyIn = null;
		byte[] request = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>"
				+ envelope.bodyOut
				+ "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}

			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				InputStream error = connection.getErrorStream();
				if (error != null) {
					try {
						readResponse(error); // ein SOAP Fault wird hier zur IOException mit seinem faultstring
					} catch (XmlPullParserException e) {
						// kein SOAP in der Fehlerantwort: es bleibt beim HTTP-Fehler
					} finally {
						error.close();
					}
				}
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			try {
				envelope.bodyIn = readResponse(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/*
	 * Liest den Text des einzigen Kindes des ersten Elements im Body (null, wenn es kein Kind hat)
	 */
	private static String readResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);

		int event = parser.next();
		while (!(event == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName()))) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Antwort ohne soapenv:Body");
			}
			event = parser.next();
		}

		if (parser.nextTag() == XmlPullParser.END_TAG) {
			return null; // leerer Body
		}
		if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			throw new IOException("SOAP Fault: " + readFaultString(parser));
		}
		if (parser.nextTag() == XmlPullParser.END_TAG) {
			return null; // Antwort-Element ohne Kind
		}
		return parser.nextText();
	}

	private static String readFaultString(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
			if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
				return parser.nextText();
			}
		}
		return "";
	}
}
