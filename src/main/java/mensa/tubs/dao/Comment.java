/*
 * Plain data holder for one row of the COMMENTS table, which CommentDao fills and reads column by
 * column. Boxed fields hold null when their column is NULL; meatId is a primitive, so it always
 * has a value.
 */
package mensa.tubs.dao;

/**
 * Entity mapped to table COMMENTS.
 */
public class Comment {

    /**
     * Primary key; null until CommentDao stores the row id assigned on insert.
     */
    private Long id;
    private Integer com_id;
    private Double rate;
    private String user_name;
    private String comment;
    private String meat_name;
    private Long com_date;
    private String telid;
    private Double rank;
    /**
     * Primitive, so a Comment made with the empty constructor carries 0, and CommentDao writes
     * that 0 into the NOT NULL MEAT_ID column.
     */
    private long meatId;

    /**
     * Leaves every boxed field null and meatId at 0.
     */
    public Comment() {
    }

    /**
     * Arguments follow the column order of COMMENTS, which CommentDao.readEntity relies on when it
     * passes cursor values by position.
     */
    public Comment(Long id, Integer com_id, Double rate, String user_name, String comment, String meat_name, Long com_date, String telid, Double rank, long meatId) {
        this.id = id;
        this.com_id = com_id;
        this.rate = rate;
        this.user_name = user_name;
        this.comment = comment;
        this.meat_name = meat_name;
        this.com_date = com_date;
        this.telid = telid;
        this.rank = rank;
        this.meatId = meatId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCom_id() {
        return com_id;
    }

    public void setCom_id(Integer com_id) {
        this.com_id = com_id;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMeat_name() {
        return meat_name;
    }

    public void setMeat_name(String meat_name) {
        this.meat_name = meat_name;
    }

    public Long getCom_date() {
        return com_date;
    }

    public void setCom_date(Long com_date) {
        this.com_date = com_date;
    }

    public String getTelid() {
        return telid;
    }

    public void setTelid(String telid) {
        this.telid = telid;
    }

    public Double getRank() {
        return rank;
    }

    public void setRank(Double rank) {
        this.rank = rank;
    }

    public long getMeatId() {
        return meatId;
    }

    public void setMeatId(long meatId) {
        this.meatId = meatId;
    }

}
