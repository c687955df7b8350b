/*
 * Holds one comment as plain mutable state for storage in the database. The constructors fill some
 * or all of its ten fields, and each getter and setter reads or replaces a single field with no
 * check, so null is accepted wherever the type is boxed.
 */
package mensa.db.tools;

/*
 * Eine Klasse um die Commentare in der DB zu speichern
 */
public class Commentar {

	private Long id;
	private Integer com_id;
	private Double rate;
	private String user_name;
	private String comment;
	private String meat_name;
	private Long date;
	/**
	 * Primitive, unlike the other numeric fields: it is 0 rather than null when never set, and its
	 * setter cannot take null.
	 */
	private long meatId;
	private String telid;
	private Double rank;

	// empty constructor
	public Commentar() {

	}

	public Commentar(Long id) {
		// Only the id is set; the boxed fields stay null and meatId stays 0.
		this.id = id;
	}

	// constructor
	public Commentar(Long id, Integer com_id, Double rate, String user_name, String comment, String meat_name,
			Long date, String telid, Double rank, long meatId) {
		// The parameters are not in field order: meatId comes last, after telid and rank, so
		// callers must follow this signature rather than the field list.
		this.id = id;
		this.com_id = com_id;
		this.rate = rate;
		this.user_name = user_name;
		this.comment = comment;
		this.meat_name = meat_name;
		this.date = date;
		this.meatId = meatId;
		this.telid = telid;
		this.rank = rank;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCom_id() {
		return this.com_id;
	}

	public void setCom_id(Integer com_id) {
		this.com_id = com_id;
	}

	public Double getRate() {
		return this.rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public String getUser_name() {
		return this.user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMeat_name() {
		return this.meat_name;
	}

	public void setMeat_name(String meat_name) {
		this.meat_name = meat_name;
	}

	public Long getDate() {
		return this.date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public long getMeatId() {
		return this.meatId;
	}

	public void setMeatId(long meatId) {
		this.meatId = meatId;
	}

	public String getTelid() {
		return this.telid;
	}

	public void setTelid(String telid) {
		this.telid = telid;
	}

	public Double getRank() {
		return this.rank;
	}

	public void setRank(Double rank) {
		this.rank = rank;
	}
}
