/*
 * Looks up a filter by name in the filters table, doubling quotes in the name for the SQL literal,
 * steps through the matching rows, closes the cursor and returns null in every case.
 */
package mensa.tubs.utils;

import android.content.Context;
import android.database.Cursor;

import mensa.db.tools.DbHelper;
import mensa.db.tools.Filters;
import mensa.tubs.dao.DaoMaster;

public class GetFilter {
	private String QUERY = "";
	Cursor cursor;
	DbHelper dbh = new DbHelper();
	Filters fl = new Filters();
	Context context;
	DaoMaster.DevOpenHelper helper;

	public Filters getFilter(String filterName) {

		QUERY = "SELECT * FROM filters WHERE filtername='"
				+ (filterName == null ? null : filterName.replace("'", "''"))
				+ "'";
		cursor = dbh.getQueryCursor(helper, QUERY);

		if (cursor.moveToFirst() && cursor.getCount() != 0) {
			// Rows are stepped through but not mapped into the filter
			while (cursor.moveToNext()) {
			}
		}
		cursor.close();
		return null;

	}
}
