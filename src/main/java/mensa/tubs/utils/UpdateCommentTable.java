/*
 * Brings the local comments table in line with the comment list fetched from the server.
 * updateComments reads all local comment rows into Commentar objects, fetches the server list
 * through GetComments, and replaces the local data only when the two lists differ in size. Any
 * exception during the read, the fetch or the write is logged and the local table is left as it
 * was.
 */
package mensa.tubs.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import mensa.db.tools.Commentar;
import mensa.db.tools.DbHelper;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.services.GetComments;

public class UpdateCommentTable {

	DaoMaster.DevOpenHelper helper;
	Context context;
	/**
	 * Not read anywhere in this class.
	 */
	Object object;
	private static final String query ="SELECT * FROM comments";
	DbHelper dbh = new DbHelper();

	public UpdateCommentTable(){

	}

	public UpdateCommentTable(Context context, DaoMaster.DevOpenHelper helper){

		this.context=context;
		this.helper=helper;
	}

	/**
	 * The decision is based on count alone. For example, 12 local and 14 server comments trigger
	 * an update, while equal counts with different contents do not.
	 */
	public void updateComments(){

		try{
			Cursor localCursor = dbh.getQueryCursor(helper, query);

			GetComments gnc = new GetComments();
			ArrayList<Commentar> serverCommentsList = gnc.getComments(context);
			ArrayList<Commentar> localCommentsList = getLocalCommentsList(localCursor);
			Log.d("UpdateCommentTable", "localCommentsList " + localCommentsList.size());
			Log.d("UpdateCommentTable", "serverCommentsList " + serverCommentsList.size());
			if (localCommentsList.size()!=serverCommentsList.size()){
				dbh.updateCommentarElements(helper, serverCommentsList);	
			}
		}catch(Exception e){
			Log.d("updateComments", "Connection falture "+e.getMessage());
		}

	}

	/**
	 * Maps the comments table's columns by position 0 to 7, so it depends on the table's column
	 * order. A null cursor gives an empty list, which forces an update whenever the server returns
	 * any comments.
	 */
	private ArrayList<Commentar> getLocalCommentsList(Cursor localCursor){

		ArrayList<Commentar> localCommentsList = new ArrayList<Commentar>();


		if (localCursor!=null){
			while(localCursor.moveToNext()){

				Commentar localComment = new Commentar();
				localComment.setId(localCursor.getLong(0));
				localComment.setCom_id(localCursor.getInt(1));
				localComment.setRate(localCursor.getDouble(2));
				localComment.setUser_name(localCursor.getString(3));
				localComment.setComment(localCursor.getString(4));
				localComment.setMeat_name(localCursor.getString(5));
				localComment.setDate(localCursor.getLong(6));
				localComment.setMeatId(localCursor.getInt(7));
				localCommentsList.add(localComment);
				
				
			}
			localCursor.close();
				
		}
		return localCommentsList;

	}
}
