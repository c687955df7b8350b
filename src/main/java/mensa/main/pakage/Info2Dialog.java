/*
 * Shows a fixed info dialog with the launcher icon as its logo and an OK button that closes it.
 */
package mensa.main.pakage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class Info2Dialog extends Dialog  {
	public interface ReadyListener {
		void ready(String rate);
	}

	private Context context;

	public Info2Dialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info2);
		setDialogImages();
		Button buttonOK =  (Button) findViewById(R.id.btn_ok);
		buttonOK.setOnClickListener(new OKListener());
	}
	
	/**
	 * Must run after setContentView, so that icon_logo exists in the info2 layout.
	 */
	private void setDialogImages(){
		((ImageView)findViewById(R.id.icon_logo)).setBackgroundResource(R.drawable.ic_launcher);

	}

	private class OKListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Info2Dialog.this.dismiss();
		}

	}
}
