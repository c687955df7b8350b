/*
 * Stores one named filter profile: a profile name and sixteen boolean switches, kept exactly as
 * given. Either all seventeen values go to the full constructor in field order, or an empty
 * instance is filled through the setters; nothing here checks the switches against each other or
 * enforces combinations.
 */
package mensa.db.tools;

/*
 * Eine Klasse um die Filter Klasse zu speichern
 */
public class Filters {

	/**
	 * The only reference field; it stays null until the full constructor or setProfilName sets it.
	 */
	private String profilName;
	/**
	 * All switches are primitive booleans, so an instance from the empty constructor starts with
	 * every switch false, never null.
	 */
	private boolean at;
	private boolean pig;
	private boolean bull;
	private boolean fish;
	private boolean veg;
	private boolean mittag;
	private boolean abend;
	private boolean ea;
	private boolean eb;
	private boolean ec;
	private boolean ev;
	private boolean ew;
	private boolean stud;
	private boolean bed;
	private boolean guest;
	private boolean ranking;

	// empty constructor
	public Filters() {

	}

	// constructor
	public Filters(String profilName, boolean at, boolean pig, boolean bull, boolean fish, boolean veg, boolean mittag,
			boolean abend, boolean ea, boolean eb, boolean ec, boolean ev, boolean ew, boolean stud,
			boolean bed, boolean guest, boolean ranking) {

		// Each argument goes straight into the field of the same name. With sixteen boolean
		// parameters in a row, swapping two arguments at a call site still compiles and silently
		// stores the wrong switch, so callers must match the parameter order exactly.
		this.profilName = profilName;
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

	public String getProfilName() {
		return this.profilName;
	}

	public void setProfilName(String profilName) {
		this.profilName = profilName;
	}

	public boolean isAt() {
		return this.at;
	}

	public void setAt(boolean at) {
		this.at = at;
	}

	public boolean isPig() {
		return this.pig;
	}

	public void setPig(boolean pig) {
		this.pig = pig;
	}

	public boolean isBull() {
		return this.bull;
	}

	public void setBull(boolean bull) {
		this.bull = bull;
	}

	public boolean isFish() {
		return this.fish;
	}

	public void setFish(boolean fish) {
		this.fish = fish;
	}

	public boolean isVeg() {
		return this.veg;
	}

	public void setVeg(boolean veg) {
		this.veg = veg;
	}

	public boolean isMittag() {
		return this.mittag;
	}

	public void setMittag(boolean mittag) {
		this.mittag = mittag;
	}

	public boolean isAbend() {
		return this.abend;
	}

	public void setAbend(boolean abend) {
		this.abend = abend;
	}

	public boolean isEa() {
		return this.ea;
	}

	public void setEa(boolean ea) {
		this.ea = ea;
	}

	public boolean isEb() {
		return this.eb;
	}

	public void setEb(boolean eb) {
		this.eb = eb;
	}

	public boolean isEc() {
		return this.ec;
	}

	public void setEc(boolean ec) {
		this.ec = ec;
	}

	public boolean isEv() {
		return this.ev;
	}

	public void setEv(boolean ev) {
		this.ev = ev;
	}

	public boolean isEw() {
		return this.ew;
	}

	public void setEw(boolean ew) {
		this.ew = ew;
	}

	public boolean isStud() {
		return this.stud;
	}

	public void setStud(boolean stud) {
		this.stud = stud;
	}

	public boolean isBed() {
		return this.bed;
	}

	public void setBed(boolean bed) {
		this.bed = bed;
	}

	public boolean isGuest() {
		return this.guest;
	}

	public void setGuest(boolean guest) {
		this.guest = guest;
	}

	/**
	 * The last of the sixteen switches; like the others it has no default beyond false and no link
	 * to the profile name.
	 */
	public boolean isRanking() {
		return this.ranking;
	}

	public void setRanking(boolean ranking) {
		this.ranking = ranking;
	}
}
