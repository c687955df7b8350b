/*
 * Computes the rating statistics of one dish from the comments table. getAverage runs a SUM query
 * and then a COUNT query on the rate column, both filtered by meat_name, and divides the two
 * results. getCount runs only the COUNT query. The dish name is set by the constructor and placed
 * inside the SQL literal after escapeSql doubles its quotes.
 */
package mensa.tubs.utils;

import android.database.Cursor;
import android.util.Log;

import mensa.db.tools.DbHelper;
import mensa.tubs.dao.DaoMaster;

public class GetAverage {
	private double sum;
	private Cursor cursor;
	private double average;
	private double count;
	DbHelper dbh = new DbHelper();
	private String meatName;
	Utils utl = new Utils();

	public GetAverage(String meatName) {
		this.meatName = meatName;
	}

	/**
	 * Leaves meatName null; escapeSql then returns null and the concatenation writes the text null
	 * into the query.
	 */
	public GetAverage() {

	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public double getAverage(DaoMaster.DevOpenHelper helper) {
		try {
			System.out.println("X "+meatName);
			System.out.println("Y Terrine G\u00e4rtnersuppe mit Nudel");
			// Both queries filter on the same escaped name, so a name such as O'Brien becomes
			// O''Brien in the literal.
			String QUERY_GET_SUM = "select SUM(rate) from comments AS summe where meat_name='"+ escapeSql(meatName) + "'";
			String QUERY_GET_COUNT = "select COUNT(rate) from comments AS anzahl where meat_name='"+ escapeSql(meatName) + "'";
			Log.d("GET_AVERAGE", "AVERAGE " + QUERY_GET_SUM);
			cursor = dbh.getQueryRequest(helper, QUERY_GET_SUM, "comment");
			Log.d("GET_AVERAGE", "SUMMMMMMMMMMME ");
			if(cursor.getCount() !=0 && cursor!=null){
			if (cursor.moveToFirst()) {
				do {
					// SUM yields a single row; the loop keeps the value of the last row read.
					sum = cursor.getDouble(0);

				} while (cursor.moveToNext());
			}
				cursor.close();
				System.out.println("SUMMMMMMMMMME " + sum);
		
				System.out.println("COUNT ");
				cursor = dbh.getQueryRequest(helper, QUERY_GET_COUNT, "comment");
				if (cursor.moveToFirst() && cursor.getCount() != 0) {
					do {
						count = cursor.getInt(0);
					} while (cursor.moveToNext());
				}else{
					count=0;
					System.out.println("COUNT " + count);
				}
				cursor.close();
				// Guards the division: with sum 14 and count 4 the result is 3.5, and with count 0
				// it is 0 instead of NaN.
				if(count==0){
					average=0;
				}else{
				average = sum / count;
				}
				System.out.println("SUMMMMMMMMMME " + average);
				return average;
			
		}else{
			return 0;
		}}catch (Exception e) {
			System.out.println("GetAverage getAverage Problem: " + e.getMessage());

		}
		return 0;
	}

	/**
	 * Returns the number of ratings for meatName, or 0 if the query yields no row or throws.
	 */
	public int getCount(DaoMaster.DevOpenHelper helper) {
		int count=0;
		try {
			String QUERY_GET_COUNT = "select COUNT(rate) from comments AS anzahl where meat_name='"+ escapeSql(meatName) + "'";
			cursor = dbh.getQueryRequest(helper, QUERY_GET_COUNT, "comment");
			if (cursor.moveToFirst() &&cursor.getCount()!=0) {
				count = cursor.getInt(0);
				}
			cursor.close();
			
		} catch (Exception e) {
			count=0;
			System.out.println("GetAverage getCount Problem: " + e.getMessage());

		}
		return count;
	}

}
