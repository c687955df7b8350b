/*
 * Shows the ranking help layout as a small dialog, titled from a string resource, whose OK button
 * closes it.
 */
package mensa.main.pakage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Explains the "ranking" checkbox of the settings screen; OK closes it.
 */
public class RankingInfo extends Dialog {

	public RankingInfo(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, which otherwise finds no button and leads to
		// a NullPointerException on the next line.
		setContentView(R.layout.rankinginfo);
		setTitle(R.string.tx_ranking);
		Button buttonOK = (Button) findViewById(R.id.btn_ok);
		buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			RankingInfo.this.dismiss();
		}

	}
}
