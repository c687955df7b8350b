/*
 * Holds seven nullable Long values, heute and montag through samstag, which are filled either all
 * at once by the seven-argument constructor or one at a time by the setters. The class extends
 * Activity, but none of the shown code uses anything it inherits from Activity.
 */
package mensa.tubs.days;

import android.app.Activity;

/*
 * Klasse die eine Woche repraesentiert.
 */
public class WeekDates extends Activity{
	
	private Long heute;
	private Long montag;
	private Long dienstag;
	private Long mittwoch;
	private Long donnerstag;
	private Long freitag;
	private Long samstag;
	
	/**
	 * Leaves every field null until a setter is called.
	 */
	public WeekDates(){
		
	}
	
	/**
	 * Arguments are stored in the order given, so swapping two of these same-typed Long parameters
	 * still compiles.
	 */
	public WeekDates(Long heute, Long montag, Long dienstag, Long mittwoch, Long donnerstag, Long freitag, Long samstag){
		
		this.heute = heute;
		this.montag = montag;
		this.dienstag = dienstag;
		this.mittwoch = mittwoch;
		this.donnerstag = donnerstag;
		this.freitag = freitag;
		this.samstag = samstag;
	}

	/**
	 * Each getter returns the boxed field, so unboxing a value that was never set throws
	 * NullPointerException.
	 */
	public Long getHeute() {
		return heute;
	}

	public void setHeute(Long heute) {
		this.heute = heute;
	}

	public Long getMontag() {
		return montag;
	}

	public void setMontag(Long montag) {
		this.montag = montag;
	}

	public Long getDienstag() {
		return dienstag;
	}

	public void setDienstag(Long dienstag) {
		this.dienstag = dienstag;
	}

	public Long getMittwoch() {
		return mittwoch;
	}

	public void setMittwoch(Long mittwoch) {
		this.mittwoch = mittwoch;
	}

	public Long getDonnerstag() {
		return donnerstag;
	}

	public void setDonnerstag(Long donnerstag) {
		this.donnerstag = donnerstag;
	}

	public Long getFreitag() {
		return freitag;
	}

	public void setFreitag(Long freitag) {
		this.freitag = freitag;
	}

	public Long getSamstag() {
		return samstag;
	}

	public void setSamstag(Long samstag) {
		this.samstag = samstag;
	}
}
