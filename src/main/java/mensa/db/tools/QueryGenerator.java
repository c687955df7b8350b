/*
 * Builds SQLite SELECT text for the meat table from the switches of the Filter that
 * dbh.getPreferences returns for the stored helper. generateQuery turns the type, leb_zusatz and
 * Mittag/Abend switches into OR groups joined by AND. generateJoinQuery reuses the type and
 * leb_zusatz groups, left-joins comments on the dish name, fixes weekday, date and mensa name to
 * constructor values and appends GROUP BY and ORDER BY. Both methods rebuild the shared select,
 * from, type and zusatz fields on each call and leave the finished string in query, which getQuery
 * returns until the next call or setQuery.
 */
package mensa.db.tools;

import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import mensa.main.pakage.Preferences;
import mensa.tubs.dao.Comment;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.utils.Utils;

public class QueryGenerator {

    DbHelper dbh = new DbHelper();
    Utils utl = new Utils();

    /**
     * Overwritten at the start of each generate call, so it always reflects the settings read by
     * the latest call.
     */
    private Filter filter;
    private DaoMaster.DevOpenHelper helper;
    /**
     * Holds the text from the String constructor, setQuery or the latest generate call.
     */
    private String query = "";
    private String select = "";
    private String from = "";
    private String where = "";
    /**
     * type, zusatz and day are fields that the generate methods append to; each call clears
     * them first.
     */
    private String zusatz = "";
    private String type = "";
    private String day = "";
    private String daytime = "";
    private String heute = "";
    private String mensaname = "";
    private String order = "";
    /**
     * groupBy and orderBy are placed into the SQL exactly as given after GROUP BY and ORDER BY,
     * while heute, mensaname and daytime go through sqlLiteral and end up quoted.
     */
    private String groupBy = "";
    private String orderBy = "";
    /**
     * Stays false unless the seven-argument constructor passes true; only generateJoinQuery reads
     * it.
     */
    private boolean telid =  false;

    public QueryGenerator() {
    }

    /*
     * Konstruktor für einen schon vorhandenen String Query
     */
    public QueryGenerator(String query) {
        super();
        this.query = query;
    }

    /**
     * Enough for generateQuery; generateJoinQuery would then use the empty default strings for
     * date, mensa name, weekday, grouping and ordering.
     */
    public QueryGenerator(DaoMaster.DevOpenHelper helper) {
        this.helper = helper;
    }

    /*
     * Konstruktor für den Join Query
     */
    public QueryGenerator(DaoMaster.DevOpenHelper helper, String mensaname, String heute, String groupBy, String orderBy,
                          String daytime) {
        this.helper = helper;
        this.mensaname = mensaname;
        this.heute = heute;
        this.groupBy = groupBy;
        this.orderBy = orderBy;
        this.daytime = daytime;
        this.telid = telid;
    }

    /*
     * Konstruktor für den Join Query
     */
    public QueryGenerator(DaoMaster.DevOpenHelper helper, String mensaname, String heute, String groupBy, String orderBy,
                          String daytime, boolean telid) {
        // Like the six-argument constructor, and also sets telid, which together with the ranking
        // switch makes generateJoinQuery sort by comment rank.
        this.helper = helper;
        this.mensaname = mensaname;
        this.heute = heute;
        this.groupBy = groupBy;
        this.orderBy = orderBy;
        this.daytime = daytime;
        this.telid = telid;
    }

    /*
     * Methode die in abhängigkeit von den Filter Option einen Query zusammen
     * baut.
     */
    public String generateQuery() {
        // Each of the three groups is built from its own clause list: type switches, leb_zusatz
        // switches and the Mittag/Abend switches. With no switch on, the result is only SELECT *
        // FROM meat followed by spaces, with no WHERE.
        ArrayList<String> dayArrayList = new ArrayList<String>();
        ArrayList<String> typeArrayList = new ArrayList<String>();
        ArrayList<String> zusatzArrayList = new ArrayList<String>();
        type = "";
        zusatz = "";
        day = "";
        // Einstell holen
        filter = dbh.getPreferences(helper);

        // Select Statement
        select = "SELECT *";
        // From Statement
        from = " FROM meat ";

        // Leb-Zusatz
        if (filter.getAt())
            zusatzArrayList.add("leb_zusatz LIKE 'AT%'");
        // Switches in the same group are ORed: for example, pig and veg together match rows whose
        // leb_zusatz is s or v in either letter case, because upper() is applied to both sides.
        if (filter.getPig())
            zusatzArrayList.add("upper(leb_zusatz)=upper('s')");
        if (filter.getBull())
            zusatzArrayList.add("upper(leb_zusatz)=upper('r')");
        if (filter.getVeg())
            zusatzArrayList.add("upper(leb_zusatz)=upper('v')");
        if (filter.getFish())
            zusatzArrayList.add("leb_zusatz=''");

        // Tagezeit
        if (filter.getMittag())
            dayArrayList.add("weekday='Mittag'");
        if (filter.getAbend())
            dayArrayList.add("weekday='Abend'");

        // Einstellungen
        if (filter.getEa())
            typeArrayList.add("type='A'");
        if (filter.getEb())
            typeArrayList.add("type='B'");
        if (filter.getEc())
            typeArrayList.add("type='C'");
        if (filter.getEv())
            typeArrayList.add("type='V'");
        if (filter.getEw())
            typeArrayList.add("type='W'");

        // Type {A,B,C,V,W}
        for (Iterator<String> itr = typeArrayList.iterator(); itr.hasNext(); ) {
            String element = itr.next();
            type = (type + " " + element + " OR ");
        }
        if (type.length() != 0) {
            // Dropping the last three characters removes the trailing OR and one space. For
            // example, with A and B on, the loop yields " type='A' OR  type='B' OR ", and this cut
            // leaves " type='A' OR  type='B' " for the parentheses.
            String type_tmp = type.substring(0, type.length() - 3);
            type = "(" + type_tmp + ")";
        }

        // Zusätze {s,r,v,AT}
        for (Iterator<String> itr = zusatzArrayList.iterator(); itr.hasNext(); ) {
            String element = itr.next();
            zusatz = (zusatz + " " + element + " OR ");
        }
        if (zusatz.length() != 0) {
            String zusatz_tmp = zusatz.substring(0, zusatz.length() - 3);
            // Unlike the type group, the zusatz and day groups start with AND, because in the
            // WHERE clause they always follow either the type group or the literal 1.
            zusatz = "AND (" + zusatz_tmp + ")";
        }

        // Daytime {Mittag, Abend,}
        for (Iterator<String> itr = dayArrayList.iterator(); itr.hasNext(); ) {
            String element = itr.next();
            day = (day + " " + element + " OR ");
        }
        if (day.length() != 0) {
            String day_tmp = day.substring(0, day.length() - 3);
            day = "AND (" + day_tmp + ")";
        }

        // Teste ob das WHERE STatement gesetzt werden muss; ohne Typ steht 1 vor den mit AND
        // beginnenden Teilen
        if (type.length() != 0 || zusatz.length() != 0 || day.length() != 0) {
            // When no type switch is on, a literal 1, which SQLite treats as true, is put first so
            // that the next AND part has a left side. For example, with only Mittag on the query
            // reads, apart from spacing, SELECT * FROM meat WHERE 1 AND ( weekday='Mittag' ).
            from = (from + " WHERE " + (type.length() == 0 ? "1" : ""));
        }

        // Den String Zusammenbauen
        query = select + from + type + " " + zusatz + " " + day;
        // Logs the finished SQL at debug level under the tag QueryGenerator before returning it.
        Log.d("QueryGenerator", "******************************");
        Log.d("QueryGenerator", "CreateQuery " + query);
        Log.d("QueryGenerator", "******************************");
        return query;
    }

    /**
     * Ignores the Mittag/Abend switches and tests the weekday column against the daytime field
     * instead. The WHERE clause lists type, zusatz, weekday, date and mensa name in that order,
     * with GROUP BY and ORDER BY last.
     */
    public String generateJoinQuery() {
        // Einstellungen holen
        filter = dbh.getPreferences(helper);

        if(filter.getRanking() && telid){
            // After the left join, dishes without a comment have a null rank, which CASE counts as
            // 3; with ranks 5, null and 2 the order is 5, the uncommented dish, then 2. The
            // orderBy field itself is replaced, so later calls on this instance keep this order.
            orderBy = "(CASE when comments.rank is null then 3 else comments.rank end) DESC";
        }

        // Auf Datum und Mensa einschränken, dann gruppieren und sortieren
        String groupOrder = "AND meat.date=" + sqlLiteral(heute) + " AND meat.mensa_name=" + sqlLiteral(mensaname) + " GROUP BY "
                + groupBy + " ORDER BY " + orderBy + "";

        ArrayList<String> typeArrayList = new ArrayList<String>();
        ArrayList<String> zusatzArrayList = new ArrayList<String>();
        type = "";
        zusatz = "";

        // Select Statement
        select = "SELECT *";
        // From Statement mit Left Join der Kommentare über den Namen des Gerichts
        from = " FROM meat LEFT JOIN comments ON meat.name=comments.meat_name";

        // Leb-Zusatz
        if (filter.getAt())
            zusatzArrayList.add("leb_zusatz LIKE 'AT%'");
        if (filter.getPig())
            zusatzArrayList.add("upper(leb_zusatz)=upper('s')");
        if (filter.getBull())
            zusatzArrayList.add("upper(leb_zusatz)=upper('r')");
        if (filter.getVeg())
            zusatzArrayList.add("upper(leb_zusatz)=upper('v')");
        if (filter.getFish())
            zusatzArrayList.add("leb_zusatz=''");

        // Einstellungen
        if (filter.getEa())
            typeArrayList.add("type='A'");
        if (filter.getEb())
            typeArrayList.add("type='B'");
        if (filter.getEc())
            typeArrayList.add("type='C'");
        if (filter.getEv())
            typeArrayList.add("type='V'");
        if (filter.getEw())
            typeArrayList.add("type='W'");

        // Type {A,B,C,V,W}
        for (Iterator<String> itr = typeArrayList.iterator(); itr.hasNext(); ) {
            String element = itr.next();
            type = (type + " " + element + " OR ");
        }
        if (type.length() != 0) {
            String type_tmp = type.substring(0, type.length() - 3);
            type = "(" + type_tmp + ")";
        }
        // Zusätze {s,r,v,AT}
        for (Iterator<String> itr = zusatzArrayList.iterator(); itr.hasNext(); ) {
            String element = itr.next();
            zusatz = (zusatz + " " + element + " OR ");
        }
        if (zusatz.length() != 0) {
            String zusatz_tmp = zusatz.substring(0, zusatz.length() - 3);
            zusatz = "AND (" + zusatz_tmp + ")";
        }

        // Daytime {Mittag, Abend,}
        String daytime_tmp = "AND meat.weekday=" + sqlLiteral(daytime);

        // Teste ob das WHERE STatement gesetzt werden muss; ohne Typ steht 1 vor den mit AND
        // beginnenden Teilen
        if (type.length() != 0 || zusatz.length() != 0 || daytime_tmp.length() != 0) {
            // The weekday part always has text, so this condition always holds and the join query
            // always gets a WHERE, with the literal 1 again placed first when no type switch is
            // on.
            from = (from + " WHERE " + (type.length() == 0 ? "1" : ""));
        }
        // Den String Zusammenbauen
        query = select + from + type + " " + zusatz + " " + daytime_tmp + " " + groupOrder + "";
        Log.d("QueryGenerator", "******************************");
        Log.d("QueryGenerator", "CreateQuery " + query);
        Log.d("QueryGenerator", "******************************");
        return query;
    }

    /**
     * String.valueOf turns null into the text null, so a missing value becomes the quoted literal
     * 'null' rather than SQL NULL. sqlEscapeString then wraps the text in single quotes and
     * doubles any quote inside, so it's becomes 'it''s'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private boolean isRanking(){
        Preferences pref = new Preferences();
        String telid = pref.getTelId();
        int tmp=0;
        ArrayList<Comment> comlist = dbh.einableRanking(helper);
        for (int i=0; i < comlist.size(); i++){
            if(comlist.get(i).toString().equalsIgnoreCase(telid)){
                tmp=i;
            }
        }

        if(tmp<1){
            return false;
        } else{
            return true;
        }
    }

    /*
     * getter und setter
     */
    public String getQuery() {
        // Empty for a new instance made without a query string; otherwise it returns the text of
        // the latest generate call or setQuery.
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public DaoMaster.DevOpenHelper getHelper() {
        return helper;
    }

    /**
     * The helper set here is the one the next generate call passes to dbh.getPreferences.
     */
    public void setHelper(DaoMaster.DevOpenHelper helper) {
        this.helper = helper;
    }
}
