/*
 * Plain data holder for one row of the FILTERS table: a profile name plus sixteen flags, all boxed
 * Booleans. Its persistence goes through FilterDao, which DaoSession builds; each field has a
 * plain getter and setter with no checks.
 */
package mensa.tubs.dao;

/**
 * Entity mapped to table FILTERS.
 */
public class Filter {

    /**
     * Primary key; null for a Filter that has not been stored yet.
     */
    private Long id;
    /**
     * Free text; nothing here checks for empty or duplicate names.
     */
    private String profil_name;
    /**
     * Each flag is a Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean at;
    private Boolean pig;
    private Boolean bull;
    private Boolean fish;
    private Boolean veg;
    private Boolean mittag;
    private Boolean abend;
    private Boolean ea;
    private Boolean eb;
    private Boolean ec;
    private Boolean ev;
    private Boolean ew;
    private Boolean stud;
    private Boolean bed;
    private Boolean guest;
    private Boolean ranking;

    /**
     * Leaves every field null, including all flags.
     */
    public Filter() {
    }

    /**
     * Argument order matches the field order; the sixteen flags are all Boolean, so swapping two
     * of them still compiles.
     */
    public Filter(Long id, String profil_name, Boolean at, Boolean pig, Boolean bull, Boolean fish, Boolean veg, Boolean mittag, Boolean abend, Boolean ea, Boolean eb, Boolean ec, Boolean ev, Boolean ew, Boolean stud, Boolean bed, Boolean guest, Boolean ranking) {
        this.id = id;
        this.profil_name = profil_name;
        this.at = at;
        this.pig = pig;
        this.bull = bull;
        this.fish = fish;
        this.veg = veg;
        this.mittag = mittag;
        this.abend = abend;
        this.ea = ea;
        this.eb = eb;
        this.ec = ec;
        this.ev = ev;
        this.ew = ew;
        this.stud = stud;
        this.bed = bed;
        this.guest = guest;
        this.ranking = ranking;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProfil_name() {
        return profil_name;
    }

    public void setProfil_name(String profil_name) {
        this.profil_name = profil_name;
    }

    /**
     * Returns null for an unset flag; using the result directly in a condition then unboxes null
     * and throws a NullPointerException.
     */
    public Boolean getAt() {
        return at;
    }

    public void setAt(Boolean at) {
        this.at = at;
    }

    public Boolean getPig() {
        return pig;
    }

    public void setPig(Boolean pig) {
        this.pig = pig;
    }

    public Boolean getBull() {
        return bull;
    }

    public void setBull(Boolean bull) {
        this.bull = bull;
    }

    public Boolean getFish() {
        return fish;
    }

    public void setFish(Boolean fish) {
        this.fish = fish;
    }

    public Boolean getVeg() {
        return veg;
    }

    public void setVeg(Boolean veg) {
        this.veg = veg;
    }

    public Boolean getMittag() {
        return mittag;
    }

    public void setMittag(Boolean mittag) {
        this.mittag = mittag;
    }

    public Boolean getAbend() {
        return abend;
    }

    public void setAbend(Boolean abend) {
        this.abend = abend;
    }

    public Boolean getEa() {
        return ea;
    }

    public void setEa(Boolean ea) {
        this.ea = ea;
    }

    public Boolean getEb() {
        return eb;
    }

    public void setEb(Boolean eb) {
        this.eb = eb;
    }

    public Boolean getEc() {
        return ec;
    }

    public void setEc(Boolean ec) {
        this.ec = ec;
    }

    public Boolean getEv() {
        return ev;
    }

    public void setEv(Boolean ev) {
        this.ev = ev;
    }

    public Boolean getEw() {
        return ew;
    }

    public void setEw(Boolean ew) {
        this.ew = ew;
    }

    public Boolean getStud() {
        return stud;
    }

    public void setStud(Boolean stud) {
        this.stud = stud;
    }

    public Boolean getBed() {
        return bed;
    }

    public void setBed(Boolean bed) {
        this.bed = bed;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    /**
     * Like every flag getter, this may return null, so callers that need a plain boolean must test
     * for null first.
     */
    public Boolean getRanking() {
        return ranking;
    }

    /**
     * Accepts null, which puts the flag back into the unset state.
     */
    public void setRanking(Boolean ranking) {
        this.ranking = ranking;
    }

}
