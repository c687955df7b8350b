/*
 * Plain data holder for one row of the MEAT table, read and written by MeatDao. Dates and prices
 * are kept as text, update_date as a Date, and commentId as a nullable number. There is no empty
 * constructor, so every instance is built with all thirteen values.
 */
package mensa.tubs.dao;

/**
 * Entity mapped to table MEAT.
 */
public class Meat {

    private Long id;
    /**
     * Kept as a string and stored as TEXT; the code here never parses it.
     */
    private String date;
    private String name;
    private String type;
    private String leb_kennz;
    private String leb_zusatz;
    /**
     * Prices are strings, so any calculation with them requires parsing first.
     */
    private String price_stud;
    private String price_bed;
    private String price_gast;
    private String weekday;
    private String mensa_name;
    /**
     * Stored by MeatDao as milliseconds since the epoch in an INTEGER column.
     */
    private java.util.Date update_date;
    /**
     * Nullable; MeatDao writes NULL to COMMENT_ID when it is not set.
     */
    private Long commentId;

    /**
     * Only constructor, with arguments in MEAT column order, which MeatDao.readEntity passes by
     * position; passing null as id lets insert assign one.
     */
    public Meat(Long id, String date, String name, String type, String leb_kennz, String leb_zusatz, String price_stud, String price_bed, String price_gast, String weekday, String mensa_name, java.util.Date update_date, Long commentId) {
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
        this.mensa_name = mensa_name;
        this.update_date = update_date;
        this.commentId = commentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeb_kennz() {
        return leb_kennz;
    }

    public void setLeb_kennz(String leb_kennz) {
        this.leb_kennz = leb_kennz;
    }

    public String getLeb_zusatz() {
        return leb_zusatz;
    }

    public void setLeb_zusatz(String leb_zusatz) {
        this.leb_zusatz = leb_zusatz;
    }

    public String getPrice_stud() {
        return price_stud;
    }

    public void setPrice_stud(String price_stud) {
        this.price_stud = price_stud;
    }

    public String getPrice_bed() {
        return price_bed;
    }

    public void setPrice_bed(String price_bed) {
        this.price_bed = price_bed;
    }

    public String getPrice_gast() {
        return price_gast;
    }

    public void setPrice_gast(String price_gast) {
        this.price_gast = price_gast;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getMensa_name() {
        return mensa_name;
    }

    public void setMensa_name(String mensa_name) {
        this.mensa_name = mensa_name;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this entity too.
     */
    public java.util.Date getUpdate_date() {
        return update_date;
    }

    /**
     * Keeps the passed Date itself; later changes to that object show up here.
     */
    public void setUpdate_date(java.util.Date update_date) {
        this.update_date = update_date;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

}
