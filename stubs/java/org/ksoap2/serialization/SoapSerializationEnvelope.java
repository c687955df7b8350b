/*
 * Stand-in fuer die Bibliothek kSOAP2 (org.ksoap2.serialization.SoapSerializationEnvelope),
 * die kein Paket-Repository anbietet. Nur aus den Aufrufern (mensa.tubs.services) geschrieben.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Von den Aufrufern gesetzt; aendert am gesendeten Format nichts */
	public boolean dotNet;

	/*
	 * Gesendet wird immer SOAP 1.1 (SoapEnvelope.VER11)
	 */
	public SoapSerializationEnvelope(int version) {
	}

	/*
	 * Legt die Anfrage fest, die HttpTransportSE.call in den Body schreibt
	 */
	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/*
	 * Gibt den Text der Antwort zurueck (null, wenn das Antwort-Element kein Kind hat
	 * oder noch kein call stattfand)
	 */
	public Object getResponse() {
		return bodyIn;
	}
}
