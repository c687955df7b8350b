/*
 * Asks the server's GetLastComment SOAP operation for the newest comment and parses the reply with
 * JsonToObject.getCommentObject into a list. The request carries no properties, so the server
 * alone chooses which comment is returned. The call blocks the calling thread, and transport or
 * XML failures return null.
 */
package mensa.tubs.services;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import mensa.db.tools.Commentar;
import mensa.tubs.utils.JsonToObject;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class GetLastComment{

	private static String SOAP_ACTION = "http://services/GetLastComment";
	private static String NAMESPACE = "http://services";
	private static String METHOD_NAME = "GetLastComment";
	private static String URL = "http://203.0.113.10:8080/MensaWS/services/MensaServices?wsdl";

	/*
	 * Holt das letzte Kommentar vom Server und gibt es als Liste zurueck
	 */
	public ArrayList<Commentar> getLastComment(Context context){
		
		Log.d("MensaApp2Pro", "HOLE LAST COMMENTS");
		
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);   
        envelope.dotNet = true; 

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        SOAP_ACTION = NAMESPACE+METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        envelope.setOutputSoapObject(request);
        
        try{

        	// Network I/O on the calling thread, so it must not be called from the UI thread.
        	androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString();
            System.out.println("RESULT2 "+ result);
            
            JsonToObject jstob = new JsonToObject();
            return jstob.getCommentObject(result);
        }catch(IOException e){
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
		}
		// Null marks a caught IOException or XmlPullParserException.
		return null;
	}
	
}
