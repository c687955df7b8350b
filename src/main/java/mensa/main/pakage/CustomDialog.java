/*
 * Collects a star rating, a name and a comment in a dialog and hands them to the caller as one
 * comma-joined string. The caller passes a ReadyListener to the constructor. The OK button reads
 * the three widgets and calls the listener before dismissing, and Cancel dismisses without calling
 * it.
 */
package mensa.main.pakage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

public class CustomDialog extends Dialog {

	RatingBar ratestar;
	EditText etName;
	EditText etComment;

	public interface ReadyListener {
		void ready(String rate);
	}

	private String rate;
	private String name;
	private String comment;
	private ReadyListener readyListener;

	/**
	 * The listener is kept here and called only from OKListener, so the caller gets no callback
	 * when the user cancels.
	 */
	public CustomDialog(Context context,String rate, ReadyListener readyListener) {
		super(context);
		this.rate = rate;
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
		setTitle(R.string.tx_dialog_rate);
		Button buttonOK =  (Button)findViewById(R.id.btn_rate);
		Button calcelButton = (Button)findViewById(R.id.btn_cencel);
		buttonOK.setOnClickListener(new OKListener());
		calcelButton.setOnClickListener(new CancelListener());
		
		// The widgets are looked up after setContentView, because findViewById finds nothing
		// before the rate layout is set.
		ratestar = (RatingBar)findViewById(R.id.rating);
		etName = (EditText)findViewById(R.id.comm_name);
		etComment = (EditText)findViewById(R.id.comm_text);
	}

	/**
	 * Builds the text from the float rating followed by the raw text of both fields, for example
	 * "3.5,<name>,<comment>", then closes the dialog after the listener returns.
	 */
	private class OKListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Passes "rating,name,comment" to the listener
			readyListener.ready(ratestar.getRating()+","+
								etName.getText()+","+
					            etComment.getText());
			CustomDialog.this.dismiss();
		}

	}

	private class CancelListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			CustomDialog.this.dismiss();
		}

	}
}
