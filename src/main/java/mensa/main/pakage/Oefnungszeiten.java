package mensa.main.pakage;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen with the opening hours and addresses of Mensa 1, Mensa 2 and HBK; all texts come from
 * the layout.
 */
public class Oefnungszeiten extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oefnungszeiten);
	}
}
