/*
 * Holds one dish row as plain mutable state: the full constructor copies all fourteen values in
 * field order, and each getter and setter reads or replaces one field with no checks. Apart from
 * the Long id and commentId and the java.util.Date update_date, every value, including date and
 * the three prices, is kept as the String given, so no parsing, number formatting or date
 * arithmetic happens here.
 */
package mensa.db.tools;

import java.util.Date;

/*
 * Eine Klasse um die Gericht Klasse in der DB zu speichern
 */
public class Gericht {

	private Long id;
	/**
	 * A text date, separate from update_date; nothing in this class converts between the two.
	 */
	private String date;
	private String name;
	private String type;
	private String leb_kennz;
	private String leb_zusatz;
	/**
	 * The prices are strings, so comparing or summing them needs parsing by the caller; any text,
	 * including null, is accepted.
	 */
	private String price_stud;
	private String price_bed;
	private String price_gast;
	private String weekday;
	private String daytime;
	private Long commentId;
	private String mensa_name;
	/**
	 * The only mutable object among the fields: the constructor, getter and setter pass the same
	 * Date instance through without copying, so changing it from outside changes this dish as
	 * well.
	 */
	private Date update_date;

	// empty constructor
	public Gericht() {

	}

	// constructor
	public Gericht(Long id, String date, String name, String type, String leb_kennz, String leb_zusatz,
			String price_stud, String price_bed, String price_gast, String weekday, String daytime, Long commentId,
			String mensa_name, Date update_date) {

		// Parameter order matches field order. With many adjacent String parameters, swapping two
		// of them at a call site compiles without error and stores values in the wrong fields.
		this.id = id;
		this.date = date;
		this.name = name;
		this.type = type;
		this.leb_kennz = leb_kennz;
		this.leb_zusatz = leb_zusatz;
		this.price_stud = price_stud;
		this.price_bed = price_bed;
		this.price_gast = price_gast;
		this.weekday = weekday;
		this.daytime = daytime;
		this.commentId = commentId;
		this.mensa_name = mensa_name;
		this.update_date = update_date;

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLeb_kennz() {
		return this.leb_kennz;
	}

	public void setLeb_kennz(String leb_kennz) {
		this.leb_kennz = leb_kennz;
	}

	public String getLeb_zusatz() {
		return this.leb_zusatz;
	}

	public void setLeb_zusatz(String leb_zusatz) {
		this.leb_zusatz = leb_zusatz;
	}

	public String getPrice_stud() {
		return this.price_stud;
	}

	public void setPrice_stud(String price_stud) {
		this.price_stud = price_stud;
	}

	public String getPrice_bed() {
		return this.price_bed;
	}

	public void setPrice_bed(String price_bed) {
		this.price_bed = price_bed;
	}

	public String getPrice_gast() {
		return this.price_gast;
	}

	public void setPrice_gast(String price_gast) {
		this.price_gast = price_gast;
	}

	public String getWeekday() {
		return this.weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getDaytime() {
		return this.daytime;
	}

	public void setDaytime(String daytime) {
		this.daytime = daytime;
	}

	public Long getCommentId() {
		return this.commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getMensa_name() {
		return this.mensa_name;
	}

	public void setMensa_name(String mensa_name) {
		this.mensa_name = mensa_name;
	}

	public Date getUpdate_date() {
		return this.update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
}
