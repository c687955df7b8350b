/*
 * Requests the comments newer than last_comment_id from the server's GetNewComments SOAP
 * operation, sending that id as "local_com_id". addNewComments does this synchronously and returns
 * the parsed list. addNewComments2 starts the same request on an AsyncTask and returns at once
 * with the static commentare2. The background task writes its result into commentare2 through
 * setCommentare2, so one call returns what an earlier task stored (null before any task has
 * finished). All instances share that static list.
 */
package mensa.tubs.services;

import android.content.Context;
import android.os.AsyncTask;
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

public class GetNewComments {

	private static String SOAP_ACTION = "http://services/GetNewComments";
	private static String NAMESPACE = "http://services";
	private static String METHOD_NAME = "GetNewComments";
	private static String URL = "http://203.0.113.10:8080/MensaWS/services/MensaServices?wsdl";
	/**
	 * Static and public, so any instance's task overwrites it, and any code can read or replace
	 * it.
	 */
	public static ArrayList<Commentar> commentare2;
	/**
	 * Stays 0 when the no-argument constructor is used, so the server then receives local_com_id
	 * 0.
	 */
	private int last_comment_id;

	public GetNewComments(){

	}

	public GetNewComments(int last_comment_id){
		this.last_comment_id = last_comment_id;
	}

	/*
	 * Holt neue Kommentare vom Server und gibt eine Liste
	 * der neuen Kommentare zurueck
	 */
	public ArrayList<Commentar> addNewComments(Context context){

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);                       
		envelope.dotNet = true; 

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		System.out.println("LASTKOMMENTID_________________________________ " + last_comment_id);
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("local_com_id", last_comment_id); 

		System.out.println("REQUEST____________________________________________ " + request);

		envelope.setOutputSoapObject(request);
		try{


			androidHttpTransport.call(SOAP_ACTION, envelope);
		
			System.out.println("RESPONSE___________________________ " + envelope.getResponse());
			// A null response takes the else branch, which logs that the server's table is empty
			// and returns null, the same value as after a caught exception.
			if(envelope.getResponse() != null){
				
				String result = envelope.getResponse().toString();
				System.out.println("RESULT "+ result);

				JsonToObject jstob = new JsonToObject();
				return jstob.getCommentObject(result);
			} else {
				Log.d("GetNewComments", "Commentstable auf dem Server ist leer");
			}


		}catch(IOException e){
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * Startet addNewCommentsTask im Background und gibt die
	 * aktuell gespeicherte Liste commentare2 zurueck
	 */
	public ArrayList<Commentar> addNewComments2(Context context){

		// A fresh task per call, since an AsyncTask runs only once.
		addNewCommentsTask task = new addNewCommentsTask();
		System.out.println("GetNewComments: STARTE addNewComments2 Task");
		task.execute();

		// Read right after execute(), before this task can have finished, so the result is what a
		// previous task left in commentare2.
		return getCommentare2();
	}

	
	/*
	 * Im Background:
	 * Holt neue Kommentare vom Server und speichert sie in commentare2
	 */
	private class addNewCommentsTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... urls) {
			String response = "";

			// The whole request sits inside try so that the extra RuntimeException catch also
			// covers envelope building and parsing, keeping failures from ending the background
			// thread.
			try{

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);                       
				envelope.dotNet = true; 

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("LASTKOMMENTID_________________________________ " + last_comment_id);
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("local_com_id", last_comment_id);

				System.out.println("REQUEST____________________________________________ " + request);

				envelope.setOutputSoapObject(request);

				androidHttpTransport.call(SOAP_ACTION, envelope);


				System.out.println("RESPONSE___________________________ " + envelope.getResponse());
				if(envelope.getResponse() != null){

					String result = envelope.getResponse().toString();
					System.out.println("RESULT "+ result);

					JsonToObject jstob = new JsonToObject();
					// Only a non-null response replaces the shared list; null responses and
					// exceptions leave the previous list in place.
					setCommentare2(jstob.getCommentObject(result));
				} else {
					Log.d("GetNewComments", "Commentstable auf dem Server ist leer");
				}

			}catch(IOException e){
				e.printStackTrace();
				System.out.println("IOException "+ e.getMessage());
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				System.out.println("XmlPullParserException "+ e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				System.out.println("RuntimeException "+ e.getMessage());
			}
			
			
			
			// Always the empty string; the useful result travels through commentare2 instead.
			return response;
		
		}
	}
	public static ArrayList<Commentar> getCommentare2() {
		return commentare2;
	}

	/**
	 * An instance method that writes the static field, so the value it stores is seen by every
	 * GetNewComments instance.
	 */
	public void setCommentare2(ArrayList<Commentar> commentare2) {
		GetNewComments.commentare2 = commentare2;
	}

}
