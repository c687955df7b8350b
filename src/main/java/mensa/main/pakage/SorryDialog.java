/*
 * Builds a dialog from the sorry layout and title string, then wires its OK button to dismiss it.
 */
package mensa.main.pakage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Dialog shown with the settings screen of the dish view; OK closes it.
 */
public class SorryDialog extends Dialog {

	public SorryDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sorry);
		setTitle(R.string.tx_sorry);
		Button buttonOK = (Button) findViewById(R.id.btn_ok);
		buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The qualified this reaches the enclosing dialog; a bare this would be the listener,
			// which has no dismiss method.
			SorryDialog.this.dismiss();
		}

	}
}
