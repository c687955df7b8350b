package mensa.main.pakage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Help dialog: how to use the app, the food marks and where to send feedback; OK closes it.
 */
public class InfoDialog extends Dialog {

	public InfoDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		setTitle(R.string.tx_info_titel);
		Button buttonOK = (Button) findViewById(R.id.btn_ok);
		buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			InfoDialog.this.dismiss();
		}

	}
}
