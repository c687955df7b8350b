package mensa.main.pakage;

/**
 * Only the listener of the colour picker is used (Preferences implements it); nothing opens the
 * dialog itself.
 */
public class ColorPickerDialog2 {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
