/*
 * Stand-in fuer die Bibliothek kSOAP2 (org.ksoap2.SoapEnvelope), die kein Paket-Repository anbietet.
 * Nur aus den Aufrufern (mensa.tubs.services) geschrieben; enthaelt nur, was sie brauchen.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, die einzige unterstuetzte Version */
	public static final int VER11 = 110;

	/** Inhalt des zu sendenden Body (ein SoapObject), gesetzt ueber setOutputSoapObject */
	public Object bodyOut;

	/** Text der Antwort, gesetzt von HttpTransportSE.call (null, wenn keine) */
	public Object bodyIn;
}
