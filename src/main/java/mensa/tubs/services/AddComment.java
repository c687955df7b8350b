/*
 * Sends the comment text given to the constructor to the server's AddComment SOAP operation, as
 * the request property "query". It can send on the calling thread through addComment, or through
 * addComment2 on an AsyncTask. Both paths build the same SOAP 1.1 envelope and reassign the shared
 * static SOAP_ACTION before calling. Neither path returns the server's answer; it is only printed.
 */
package mensa.tubs.services;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AddComment{

	/**
	 * Static and non-final, so the reassignments in both methods replace this initial value for
	 * every instance.
	 */
	private static String SOAP_ACTION = "http://services/AddComment";
	private static String NAMESPACE = "http://services";
	private static String METHOD_NAME = "AddComment";
	private static String URL = "http://203.0.113.10:8080/MensaWS/services/MensaServices?wsdl";
	/**
	 * Comment text sent unchanged as the "query" property by both send paths.
	 */
	private String query;

	public AddComment(String query){
		this.query = query;
	}

	/*
	 * Methode die nicht im Background sondern im MainThread laeuft 
	 * -> schickt das Kommentar an den Server
	 */
	public void addComment(Context context){
	

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);                       
        // Switches ksoap2 to .NET-style encoding of the request element.
        envelope.dotNet = true; 

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        SOAP_ACTION = NAMESPACE+METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("query", this.query);

        envelope.setOutputSoapObject(request);

        try{
            // Blocks until the HTTP exchange finishes, which is why addComment2 runs the same
            // steps on a background thread.
            androidHttpTransport.call(SOAP_ACTION, envelope);

            String result = envelope.getResponse().toString(); //Ausgabe des Servers
            System.out.println("RESULT "+ result);
                    
        }catch(IOException e){
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
		}


     
	}
	
	/* 
	 * Startet addCommentTask im Background
	 */
	public void addComment2(Context context){
		// A new task is made per call because an AsyncTask instance can be executed only once.
		addCommentTask task = new addCommentTask();
		// Returns at once without waiting for the upload; no parameters are passed because the
		// task reads query from the enclosing instance.
		task.execute();
	}

	
	/*
	 * Schickt das Kommentar im Background an den Server
	 */
	private class addCommentTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... urls) {
			// Never reassigned, so the task always finishes with an empty string, and no
			// onPostExecute uses it.
			String response = "";
			
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);                       
	        envelope.dotNet = true; 

	        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        SOAP_ACTION = NAMESPACE+METHOD_NAME;

	        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	        request.addProperty("query", query);

	        envelope.setOutputSoapObject(request);

	        try{
	            androidHttpTransport.call(SOAP_ACTION, envelope);

	            String result = envelope.getResponse().toString(); //Ausgabe des Servers
	            System.out.println("RESULT "+ result);
	                    
	        }catch(IOException e){
	            e.printStackTrace();
	        } catch (XmlPullParserException e) {
	            e.printStackTrace();
			}


	        return response;
		}
		
	}
}
