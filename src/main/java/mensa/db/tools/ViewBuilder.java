package mensa.db.tools;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import mensa.main.pakage.R;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;

/**
 * Shows or hides list rows according to the stored filter profile.
 */
public class ViewBuilder extends Activity{
	Filter filter;
	DbHelper dbh = new DbHelper();

	// in abhängigkeit von den gewählten Filter Parametern den View Anpassen
	private void buildNewView(DaoMaster.DevOpenHelper helper) {
		LinearLayout ll;

		// Filter holen
		filter = dbh.getPreferences(helper);
		// Art der Mahlzeit zB A
		if (filter.getEa() != true) {
			ll = (LinearLayout) findViewById(R.id.itemrow);
			ll.setVisibility(View.GONE);
		}

	}

}
