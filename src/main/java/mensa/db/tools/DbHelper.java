/*
 * Keeps a local SQLite database of canteen dishes, user comments and one filter profile in sync
 * with a remote menu feed, and hands query results to the app as cursors or objects. Most public
 * methods open a writable database from the DevOpenHelper they receive, wrap it in a new DaoMaster
 * and DaoSession, and store these and the latest cursor in instance fields that the next call
 * overwrites, while the DAO references are static and shared. startUpdate checks connectivity,
 * asks getMaxDate whether the stored menu reaches far enough ahead, downloads dishes through
 * MensaXmlParser, and only then drops, recreates and refills the meat table through setData.
 * setData opens no session itself, so it needs meatDao assigned by an earlier call. Query results
 * registered with startManagingCursor are left to the activity lifecycle; the other cursors are
 * closed in place or returned for the caller to close.
 */
package mensa.db.tools;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import mensa.tubs.dao.Comment;
import mensa.tubs.dao.CommentDao;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoMaster.DevOpenHelper;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.Filter;
import mensa.tubs.dao.FilterDao;
import mensa.tubs.dao.Meat;
import mensa.tubs.dao.MeatDao;
import mensa.tubs.utils.Utils;
import mensa.xml.parser.MensaXmlParser;

public class DbHelper extends ListActivity {
	
	/**
	 * Element names handed in this order to MensaXmlParser.getMensaData by startUpdate for every
	 * downloaded page.
	 */
	static  final String KEY_NAME = "name";
	static  final String KEY_REMARK = "remark";
	static  final String KEY_COST = "preis";
	static  final String KEY_COST_STUD = "stud";
	static  final String KEY_COST_BED = "bed";
	static  final String KEY_COST_GAST = "gast";
	static  final String KEY_TAG = "tag";
	static  final String KEY_MITTAG = "mittag";
	static  final String KEY_ABEND = "abend";
	static final String KEY_ESSEN = "essen";
	
    /**
     * Most recent cursor opened by any method; each query replaces it, so a caller must keep its
     * own reference to a returned cursor.
     */
    private Cursor cursor;
    private SQLiteDatabase db;
    /**
     * Built at construction with this activity as Context for the mensa.db file; the public
     * methods open the database through the helper passed to them.
     */
    private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Static, so every instance shares the DAO assigned by whichever call ran last; setData
     * depends on meatDao having been set this way.
     */
    private static MeatDao meatDao;
    private static CommentDao commentDao;
    private static FilterDao filterDao;
    
    /**
     * getWeekDates reads column 0 of this one-row aggregate as a millisecond timestamp.
     */
    private static final String SELECT_MINUPDATE="SELECT min(update_date) AS min_update_date FROM meat";
    private static final String SELECT_UDATEDATA="SELECT update_date FROM meat";
  
    /**
     * Raw SELECT strings over the date column of meat, in the form getCustumSelectQuery and
     * getQueryCursor accept.
     */
    private static final String SELECT_MAX_DATE="SELECT max(date) AS max_date FROM meat";
    private static final String SELECT_MIN_DATE="SELECT min(date) AS min_date FROM meat";
    private static final String SELECT_DATA="SELECT date FROM meat";
    private static final String SELECT_DISTINCT_DATE="SELECT DISTINCT date FROM meat";
    /**
     * getMittagDayMeat and isEmpty each declare a local variable with this name, which hides this
     * constant inside those methods.
     */
    private static final String SELECT_MITTAG="SELECT * FROM meat WHERE weekday='Mittag'";
    
    /**
     * Prueft mit Hilfe des DB Cursor, ob die Daten in der Datenbank fehlen oder veraltet sind. 
     * @param helper
     * @return boolean, true falls ein Update noetig ist
     */
    
    public boolean getMaxDate(DevOpenHelper helper){
    	// The value returned: true means startUpdate should download and replace the menu.
    	boolean exist=false;
    	boolean updateFlag=false;
    	// Opens the database and refreshes the shared meatDao before querying its table name.
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao(); 
       

        // An aggregate with no GROUP BY, so the cursor carries a single row holding the newest
        // update_date.
        this.cursor=db.query(meatDao.getTablename(), new String[]{"MAX(update_date) AS max_date"}, null, null, null, null, null);
        // Hands the cursor to the activity, which deactivates and closes it with its own
        // lifecycle.
        startManagingCursor(cursor);
        long dbMaxDate=0;
        long updateday=0;
        long future=0;
        Calendar c =Calendar.getInstance();
        long now=c.getTimeInMillis();
        Utils utl=new Utils();
        utl.setTime(21, 0, 0, 0);
        updateday=utl.setUpdateDay(2);
        // future is the current moment plus seven days; updateday and now are only used for
        // logging.
        c.add(Calendar.DATE, 7);
        future=c.getTimeInMillis();
        System.out.println("FUTUREEEEEEEEEEEEEEEEEEEEEEEEE"+utl.formatDate(future, "dd.MM.yyyy"));
       
        // Reads the single aggregate row; dbMaxDate keeps 0 if the cursor yields no row.
        while(cursor.moveToNext()){
        	dbMaxDate=cursor.getLong(cursor.getColumnIndex("max_date"));
        	System.out.println("DBMAXXXXXXXXXXXXXXXXXXXXXX "+dbMaxDate);
        	System.out.println("DBMAXXXXXXXXXXXXXXXXXXXXXX_ "+utl.formatDate(dbMaxDate, "dd.MM.yyyy"));
        	
        }
        
        System.out.println("cursor.getCount()==0 "+(cursor.getCount()==0));
        System.out.println("future>dbMaxDate "+(future>dbMaxDate));
        System.out.println("updateday "+utl.formatDate(updateday, "dd.MM.yyyy"));
        System.out.println("NOW "+utl.formatDate(now, "dd.MM.yyyy"));
        System.out.println("NOW WEEKDAY "+utl.formatDate(now, "EEEE"));
        System.out.println("updateFlag "+updateFlag);
        // Update noetig, falls keine Daten vorhanden sind oder sie nicht eine Woche in die Zukunft reichen
        if(cursor.getCount()==0 || future>dbMaxDate){
        	updateFlag=true;
        	// updateFlag was set true on the line above, so this condition is false and the else
        	// branch runs; entering the outer block therefore always returns true.
        	if(!utl.formatDate(now, "EEEE").equalsIgnoreCase("Montag") && !updateFlag && dbMaxDate!=0){
        		exist=false;
        	}
        	else{
        		exist=true;
        		System.out.println("EXIST ++++++++++++++++++++++++++++ "+exist);
        	}
        }
        else{
        	// Stored menu already reaches past now + 7 days, so no download is requested.
        	exist=false;
        }
    	
    	return exist;
    }
    /**
     * Gibt einen Cursor mit allen Gerichten aus der Datenbank zurueck
     * @param helper
     * @return Cursor
     */
    public Cursor getData(DevOpenHelper helper){
    	// Opens a fresh session each call and refreshes the shared meatDao.
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao(); 
        
		String textColumn = MeatDao.Properties.Name.columnName;
        // COLLATE LOCALIZED is the Android SQLite collation that orders names by the device locale
        // rather than by raw byte value.
        String columns=textColumn+" COLLATE LOCALIZED ASC";
       
        // Every column, every row, no filter; the cursor is not managed, so the caller must close
        // it.
        this.cursor=db.query(meatDao.getTablename(), meatDao.getAllColumns(), null, null, null, null,  columns);      
        
        return cursor;
    }
    
    /**
     * Insert Objekte aus einer ArrayList in die Tabelle Meat in der Datenbank: mensa.db
     * @param al
     */
    public void setData(ArrayList al){
    	
    {
    	// Any failure ends the loop, but rows inserted before it stay in the table, as no
    	// transaction wraps the inserts.
    	try 
    	{		
	    	// Raw iterator: each element is cast to Gericht, and an element of another type throws
	    	// ClassCastException, caught below.
	    	Iterator i=al.iterator();
	    	
	    	while(i.hasNext()){
	    		// The new Gericht is replaced at once by the list element.
	    		Gericht g=new Gericht();
			    g=(Gericht)i.next(); 
			    // Passing null as the id lets the DAO assign the primary key on insert; values
			    // come straight from the parsed dish, including its update_date, which getMaxDate
			    // later compares.
			    Meat meat=new Meat(null, g.getDate(), g.getName(), g.getType(), g.getLeb_kennz(), g.getLeb_zusatz(), g.getPrice_stud(), g.getPrice_bed(), g.getPrice_gast(), 
			    			g.getDaytime(), g.getMensa_name(), g.getUpdate_date(), null);
			    // Uses the static meatDao; if no earlier call assigned it, the
			    // NullPointerException lands in the catch block and nothing is inserted.
			    meatDao.insert(meat);

		        // Logs the key the DAO wrote back into the entity during insert.
		        Log.d("MensaApp2ProPro", "Inserted new meat, ID: " + meat.getId() + " Name: " +g.getName());
	    	}
    	}
	    catch(Exception e){
	    	System.out.println("problem beim laden von URL : " + e.getMessage());
	    }
    } 
    }
    
    /**
     * Startet den Update-Prozess: die Daten werden vom Server geladen; kamen Gerichte an, wird die Meat-Tafel gedropped, erzeugt und mit ihnen befuellt
     * @param helper
     */
    public void startUpdate(DevOpenHelper helper, Context context){
    	
    	// This Utils instance is built with a Context because isConnected needs one; without a
    	// connection the method returns without logging.
    	Utils utl=new Utils(context);
    	try {
    		
	    	if (utl.isConnected()) {
	    		
	    		
				// Base address from which createLinkArray derives the page URLs.
				String link = "http://www.mensaserver.example/mensa";
				// Counter passed to the parser for each page, cycling 0 to 5: for eight pages it
				// takes the values 0,1,2,3,4,5,0,1.
				int linkCount = 0;
				// Passed empty to every getMensaData call.
				String mensaName = "";
				
				// getMaxDate opens its own session and replaces the db, daoMaster and daoSession
				// fields.
				if(getMaxDate(helper)){

				   Log.d("MensaApp2ProPro", "Aktualisiere Tabelle Meat");
				   
				   // Re-opens the session so the static meatDao that setData uses belongs to the
				   // database being rebuilt.
				   this.db=helper.getWritableDatabase();
	    		   this.daoMaster=new DaoMaster(db);
	    		   this.daoSession=daoMaster.newSession();
	    	       meatDao=daoSession.getMeatDao(); 
	   		
					MensaXmlParser mensa_parser = new MensaXmlParser();
					ArrayList<Gericht> gerichte = new ArrayList<Gericht>();
					try {
							 // Any exception from here that isn't caught by the two handlers below
							 // goes to the outer catch, and the table is left untouched.
							 ArrayList<URL> linkList = mensa_parser.createLinkArray(link);
							 Iterator<URL> i = linkList.iterator();
							 
							 while (i.hasNext()) {
									ArrayList<Gericht> menuItems = new ArrayList<Gericht>();
									
									URL url = i.next();
									// Builds a new URL object from the string form of the listed
									// one.
									URL item = new URL(url.toString());
					                
									menuItems = mensa_parser.getMensaData(item, linkCount, mensaName,KEY_ESSEN,KEY_NAME,KEY_REMARK,KEY_COST,KEY_COST_STUD,KEY_COST_BED,KEY_COST_GAST,KEY_TAG,KEY_MITTAG,KEY_ABEND);
						        	// Pages that yield null add nothing to the collected list.
						        	if (menuItems != null) {
						        		gerichte.addAll(menuItems);
						        	}
							        	if (linkCount >= 5) {
							        		linkCount = 0;
							        	} 
							        	else {
								               linkCount++;
							        	}
							  }
					}catch (MalformedURLException e) {
							e.printStackTrace();
					} catch (ConnectException e) {
							e.printStackTrace();
					}
					// Die alte Tabelle wird erst ersetzt, wenn neue Gerichte geladen sind
					if (!gerichte.isEmpty()) {
					   Log.d("MensaApp2Pro", "Drop old meat table");
		        	   // The true flag makes the drop a no-op if the table is missing;
		        	   // createTable's true flag likewise skips creation if it exists. The
		        	   // comments table is not touched.
		        	   MeatDao.dropTable(db, true);
		        	   Log.d("MensaApp2Pro", "Create new meat table");
		        	   MeatDao.createTable(db, true);
		        	   // setData runs after createTable, so its inserts land in the new empty
		        	   // table.
		        	   setData(gerichte);
					}
	        		
				}
				else{
	       	    	
	       	       Log.d("MensaApp2Pro", "Daten in Meat-Table sind aktuell");
	    	    }
	        }
	   }
	   catch(Exception e){
	      System.out.println("problem beim laden von URL : " + e.getMessage());
	   }
	}
    
    /**
     * Abfrage-Methode, die alle Mittag-Gerichte zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @return Cursor
     */
    public Cursor getMittagDayMeat(DevOpenHelper helper, long data, String mensa1){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        
     	Utils utl=new Utils();
        // meat.date is matched as text in day.month.year form with two-digit day and month, so the
        // time of day in data is ignored.
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");

        // Bound parameters keep the date and mensa name out of the SQL text.
        String SELECT_MITTAG = "SELECT * FROM meat WHERE weekday='Mittag' AND date=? AND mensa_name=?";
        
        // String.valueOf turns a null mensa1 into the text "null". The cursor is not managed; the
        // caller closes it.
        this.cursor=db.rawQuery(SELECT_MITTAG, new String[]{data_heute, String.valueOf(mensa1)});
        return cursor;
    }
    /**
     * Abfrage-Methode, die alle Abend-Gerichte zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @return Cursor
     */
    public Cursor getAbendDayMeat(DevOpenHelper helper, long data, String mensa1){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        
     	Utils utl=new Utils();
        // Same text date format as getMittagDayMeat; only the weekday value 'Abend' differs.
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");

        String SELECT_ABEND = "SELECT * FROM meat WHERE weekday='Abend' AND date=? AND mensa_name=?";
        
        // Unmanaged cursor; the caller owns it.
        this.cursor=db.rawQuery(SELECT_ABEND, new String[]{data_heute, String.valueOf(mensa1)});
        return cursor;
    }
    /**
     * Erzeugt eine Liste mit dem Woachentage fuer die Navigationshaeufigkeit in der App
     * @param helper
     * @return Liste mit verschiedenen Tage einer Woche
     */
    public ArrayList getWeekDates(DevOpenHelper helper){
    	ArrayList<Long> dataliste;
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        Utils utl=new Utils();
        Calendar c =Calendar.getInstance();
        // One-row aggregate giving the earliest update_date in meat.
        this.cursor=db.rawQuery(SELECT_MINUPDATE, null);
        // Managed by the activity, so the method does not close it.
        startManagingCursor(cursor);
        long min_update_date=0;
     	long currentDate=0;
     	dataliste=new ArrayList<Long>();
    
     	while(cursor.moveToNext()){
     		// The earliest update_date becomes the first day of the list.
     		min_update_date=cursor.getLong(0);
			
			c.setTimeInMillis(min_update_date);
			
			currentDate=c.getTimeInMillis();

			// Twelve passes: i = 0 adds the start day, i = 6 jumps two days, every other pass one
			// day, giving offsets 0,1,2,3,4,5,7,8,9,10,11,12. Starting on a Monday this yields
			// Monday to Saturday of two consecutive weeks.
			for(int i=0; i<=11; i++){
				if(i==6){
					c.add(Calendar.DATE, 2);
					dataliste.add(c.getTimeInMillis());
				}
				else if(i==0){
					dataliste.add(c.getTimeInMillis());
				}
				else{
					c.add(Calendar.DATE, 1);
					dataliste.add(c.getTimeInMillis());
				}
			}
     	}
    	// Each entry keeps the time of day of the earliest update_date.
    	return dataliste;
    }
    /**
     * Gibt das maximale update_date der Tabelle Meat zurueck, der Parameter column wird nicht ausgewertet
     * @param helper
     * @return Cursor mit Parametern, zurzeit nur update_date
     */
    
    public Cursor getCustumSelect(DevOpenHelper helper, String[] column){
    	// The column argument is never read; the query is fixed.
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao(); 
        
       
        
        // Same one-row MAX(update_date) aggregate that getMaxDate reads, exposed under the alias
        // max_date.
        this.cursor=db.query(meatDao.getTablename(), new String[]{"MAX(update_date) AS max_date"}, null, null, null, null,  null);
        startManagingCursor(cursor);
        return cursor;
    }
    
    /**
     * Query-Methode auf der Tafel Meat, die mit Parameter "query" aufgerufen wird
     * @param helper
     * @param query, wie z.B "SELECT min(date) AS min_date FROM meat" oder "SELECT MAX(com_id) FROM comments"
     * @return Cursor
     */
    
    public Cursor getCustumSelectQuery(DevOpenHelper helper, String query){
    	// meatDao is refreshed, but the SQL given in query runs unchanged against any table.
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao(); 
        
       
        System.out.println("QUERY "+query);
        
        // No selection arguments, so the whole statement must be supplied as text.
        this.cursor=db.rawQuery(query, null);
        startManagingCursor(cursor);
        return cursor;
    }
    
    /**
     * Query-Methode, die die Mittag-Gerichte einer Mensa gesammt mit abgegebenen Bewertungen zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @return Cursor
     */
    
    public Cursor getJoinMittagDayMeat(DevOpenHelper helper, long data, String mensa1){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        commentDao=daoSession.getCommentDao();
        
     	Utils utl=new Utils();
       	// Rows are ordered by dish type in the device locale and grouped by dish name, so a dish
       	// joined with several comments appears once.
       	String textType = MeatDao.Properties.Type.columnName;
        String columns=textType+" COLLATE LOCALIZED ASC";
        String groupBy= MeatDao.Properties.Name.columnName;
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");

        String SELMITall = "SELECT * FROM meat " +
        		"LEFT JOIN comments ON meat.name=comments.meat_name " +
        		"WHERE meat.weekday='Mittag' " +
        		"AND meat.date='"+data_heute+"' " +
        		"AND meat.mensa_name='"+mensa1+"' " +
        		"GROUP BY "+groupBy+" " +
        		"ORDER BY "+columns;
        
        String SELECT_MITTAG2 = "";
        String weekday="Mittag";
        // The six-argument constructor carries no ranking flag, unlike the overload that takes a
        // phone id.
        QueryGenerator qg=new QueryGenerator(helper,mensa1, data_heute, groupBy, columns, weekday);
        SELECT_MITTAG2=qg.generateJoinQuery();
        // Runs the SQL produced by QueryGenerator, with no bound arguments.
        this.cursor=db.rawQuery(SELECT_MITTAG2, null);
        // Managed by the activity; the caller should not close it itself.
        startManagingCursor(cursor);
        return cursor;
    }
    /**
     * Query-Methode, die die Abend-Gerichte einer Mensa gesammt mit abgegebenen Bewertungen zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @return Cursor
     */
    
    public Cursor getJoinAbendDayMeat(DevOpenHelper helper, long data, String mensa1){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        commentDao=daoSession.getCommentDao();
        
     	Utils utl=new Utils();
       	String textType = MeatDao.Properties.Type.columnName;
        String columns=textType+" COLLATE LOCALIZED ASC";
        String groupBy= MeatDao.Properties.Name.columnName;
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");
        String SELABall = "SELECT * FROM meat " +
        		" LEFT JOIN comments ON meat.name=comments.meat_name " +
        		"WHERE meat.weekday='Abend' " +
        		"AND meat.date='"+data_heute+"' " +
        		"AND meat.mensa_name='"+mensa1+"' " +
        		"GROUP BY "+groupBy+" " +
        		"ORDER BY "+columns;
        
        String SELECT_ABEND2 = "";
        String weekday="Abend";
        // Same setup as the lunch variant with weekday 'Abend'.
        QueryGenerator qg=new QueryGenerator(helper,mensa1, data_heute, groupBy, columns, weekday);
        SELECT_ABEND2=qg.generateJoinQuery();
        // Managed cursor, released with the activity.
        this.cursor=db.rawQuery(SELECT_ABEND2, null);
        startManagingCursor(cursor);
        return cursor;
    }
    /**
     * Query-Methode, die die Mittag-Gerichte gesammt mit abgegebenen Bewertungen zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @param telid, ID des Telefongeraetes
     * @return Cursor
     */
    
    public Cursor getJoinMittagDayMeat(DevOpenHelper helper, long data, String mensa1, String telid){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        commentDao=daoSession.getCommentDao();
        
     	Utils utl=new Utils();
       	String textType = MeatDao.Properties.Type.columnName;
        String columns=textType+" COLLATE LOCALIZED ASC";
        String groupBy= MeatDao.Properties.Name.columnName;
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");

        String SELMITall = "SELECT * FROM meat " +
        		"LEFT JOIN comments ON meat.name=comments.meat_name " +
        		"WHERE meat.weekday='Mittag' " +
        		"AND meat.date='"+data_heute+"' " +
        		"AND meat.mensa_name='"+mensa1+"' " +
        		"GROUP BY "+groupBy+" " +
        		"ORDER BY "+columns;
        
        String SELECT_MITTAG2 = "";
        String weekday="Mittag";
        // isRanking reads every comment and opens its own session before this constructor runs;
        // the flag is true when any comment carries the given phone id, compared ignoring case.
        QueryGenerator qg=new QueryGenerator(helper,mensa1, data_heute, groupBy, columns, weekday,isRanking(helper, telid));
      
        // The generated join depends on the ranking flag computed above.
        SELECT_MITTAG2=qg.generateJoinQuery();
        this.cursor=db.rawQuery(SELECT_MITTAG2, null);
        startManagingCursor(cursor);
        return cursor;
    }
    
    /**
     * Query-Methode, die Abend-Gerichte zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @param telid, TelefonId
     * @return Cursor
     */
    public Cursor getJoinAbendDayMeat(DevOpenHelper helper, long data, String mensa1, String telid){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        commentDao=daoSession.getCommentDao();
        
     	Utils utl=new Utils();
       	String textType = MeatDao.Properties.Type.columnName;
        String columns=textType+" COLLATE LOCALIZED ASC";
        String groupBy= MeatDao.Properties.Name.columnName;
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");
        String SELABall = "SELECT * FROM meat " +
        		" LEFT JOIN comments ON meat.name=comments.meat_name " +
        		"WHERE meat.weekday='Abend' " +
        		"AND meat.date='"+data_heute+"' " +
        		"AND meat.mensa_name='"+mensa1+"' " +
        		"GROUP BY "+groupBy+" " +
        		"ORDER BY "+columns;
        
        String SELECT_ABEND2 = "";
        String weekday="Abend";
        // Same ranking flag as the lunch overload, computed from all stored comments.
        QueryGenerator qg=new QueryGenerator(helper,mensa1, data_heute, groupBy, columns, weekday,isRanking(helper, telid));
        SELECT_ABEND2=qg.generateJoinQuery();
        // Managed by the activity.
        this.cursor=db.rawQuery(SELECT_ABEND2, null);
        startManagingCursor(cursor);
        return cursor;
    }
    /**
     * Query-Methode, die die Mittag-Gerichte zurueckgibt
     * @param helper
     * @param data, akutelles Datum
     * @param mensa1, Name der Mensa
     * @return Cursor
     */
    public Cursor isEmpty(DevOpenHelper helper, long data, String mensa1){

    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        commentDao=daoSession.getCommentDao();
        
     	Utils utl=new Utils();
       	String textType = MeatDao.Properties.Type.columnName;
        String columns=textType+" COLLATE LOCALIZED ASC";
        String groupBy= MeatDao.Properties.Name.columnName;
        String data_heute=utl.formatDate(data, "dd.MM.yyyy");

        // Lunch dishes left-joined with their comments, grouped by name and ordered by type in the
        // device locale; date and mensa are bound as parameters.
        String SELECT_MITTAG = "SELECT * FROM meat " +
        		" LEFT JOIN comments ON meat.name=comments.meat_name " +
        		"WHERE meat.weekday='Mittag' " +
        		"AND meat.date=? " +
        		"AND meat.mensa_name=? " +
        		"GROUP BY "+groupBy+" " +
        		"ORDER BY "+columns;
        
        // Date is text in day.month.year form, as in the other day queries.
        this.cursor=db.rawQuery(SELECT_MITTAG, new String[]{data_heute, String.valueOf(mensa1)});
        // Managed, so the activity closes it.
        startManagingCursor(cursor);
        return cursor;
    }
    /**
     * Fuellt die Kommentar-Tafel vom Server
     * @param helper
     * @param al, Liste mit Kommentare vom Server
     */
    public void setCommentsData(DevOpenHelper helper, ArrayList al){
    
    {
    	try 
    	{		
    		// Opens a fresh session and reassigns the shared commentDao before inserting.
    		this.db=helper.getWritableDatabase();
	    	this.daoMaster=new DaoMaster(db);
	    	this.daoSession=daoMaster.newSession();
	        commentDao=daoSession.getCommentDao();
	        	
	    	// Adds to the existing rows without deleting any, unlike updateCommentarElements,
	    	// which replaces them all.
	    	Iterator i=al.iterator();
	    	
	    	while(i.hasNext()){
	    		Commentar com=new Commentar();
			    // Each element is cast to Commentar; a wrong type throws, and comments inserted
			    // before it remain.
			    com=(Commentar)i.next(); 
			    
			    // A null first argument lets the DAO assign the local key; the server's com_id is
			    // stored as a separate column.
			    Comment comments=new Comment(null, com.getCom_id(), com.getRate(), com.getUser_name(), com.getComment(), com.getMeat_name(), 
			    		com.getDate(), com.getTelid(), com.getRank(), com.getMeatId());
			    
			    commentDao.insert(comments);

		        // Logs the id of the source Commentar, not the key just assigned.
		        Log.d("MensaApp2Pro", "Inserted new Comment, ID: " + com.getId() + " Name: " +com.getMeat_name());
	    	}
    	}
	    catch(Exception e){
	    	System.out.println("DBHelper setCommentsData problem beim laden von URL : " + e.getMessage());
	    }
    } 
    }
    /**
     * Methode legt eine beliebige Abfrage die mit dem Parameter "query" uebergeben wird, zurueck
     * @param helper
     * @param query, Query-String
     * @return Cursor
     */
    public Cursor getQueryRequest(DevOpenHelper helper, String query, String table){
     // This local shadows the cursor field and stays null if anything below throws, so callers
     // must check for null.
     Cursor cursor =null;
     try{	
    	Log.d("DBHELPER_getQueryRequest","NOCH kein DB");
    	this.db=helper.getWritableDatabase();
    	Log.d("DBHELPER_getQueryRequest","DB"+db);
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
    	// The table argument only picks which static DAO is refreshed: any name other than meat,
    	// case ignored, refreshes commentDao, and a null table throws and yields null.
    	if(table.equalsIgnoreCase("meat")){
    		 this.meatDao=daoSession.getMeatDao();
    	}
    	else{
    		this.commentDao=daoSession.getCommentDao();
    	}
        // The query runs as given whatever table was named.
        this.cursor=db.rawQuery(query, null);
        // Managed by the activity.
        startManagingCursor(this.cursor);
        cursor =this.cursor;
     }

	    catch(Exception e){
	    	System.out.println("DBHelper getQueryRequest Problem: " + e.getMessage());
	    }
     return cursor;
    }
    /**
     * Lokaler DB-Aufruf fuer die Abfrage-Methode: Erzeugt Query-String, der den Maximal-ID in der Tabelle Comments zurueckgibt
     * @param helper
     * @return int, max-ID of Comment
     */
    
    public int getLastId(DevOpenHelper helper){
    	int id=0;
    	try{	
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        meatDao=daoSession.getMeatDao();
        commentDao=daoSession.getCommentDao();
        // One-row aggregate giving the highest server comment id.
        String sel="SELECT MAX(com_id) FROM comments";
      
        this.cursor=db.rawQuery(sel, null);
       
        // The loop keeps the value from the last row; with this aggregate that is the only row.
        if(cursor.moveToFirst() && cursor.getCount()!=0){
        	do {
        		id=cursor.getInt(0);
        	}while(cursor.moveToNext());
        }
        else{
        	System.out.println("CURSOR EMPTY");
        }
        // Closed here because only the int leaves the method.
        cursor.close();
	   
    	}
	    catch(Exception e){
	    	System.out.println("DBHelper getLastId Problem: " + e.getMessage());
	    	// Any failure reports 0, the same value as before any read.
	    	id=0;
	    }
    	
    	return id;
    }
    /**
     * Fuehrt eine beliebige Abfrage aus und gibt null zurueck, falls das Ergebnis leer ist
     * @param helper
     * @param query, query-String
     * @return Cursor
     */
    public Cursor getQueryCursor(DevOpenHelper helper, String query){
    // Stays null on an exception and also when the query returns zero rows, so one null check
    // covers both cases.
    Cursor cursor =null;
    try{	
       	this.db=helper.getWritableDatabase();
       	this.daoMaster=new DaoMaster(db);
       	this.daoSession=daoMaster.newSession();
        this.meatDao=daoSession.getMeatDao();
        this.commentDao=daoSession.getCommentDao();
        this.cursor=db.rawQuery(query, null);
        startManagingCursor(this.cursor);
        // A non-empty result is returned; an empty one stays registered with the activity but is
        // not handed out.
        if(this.cursor.getCount()!=0){
        	cursor=this.cursor;
        }
       }

	    catch(Exception e){
	    	System.out.println("DBHelper getQueryRequest Problem: " + e.getMessage());
	    }
       return cursor;
      }
    
    /**
     * Loescht die uebergebenen Kommentare anhand ihrer ID aus der Datebank
     * @param helper
     * @param elementsList, Parameter fuer elementsList: ArrayList<Commentar> deleteList=new ArrayList<Commentar>();
     *        Commentar comment=new Commentar();
     *        comment.setId(6);
     *        deleteList.add(comment);
     */
    public void deteleCommentarElements(DevOpenHelper helper, ArrayList<Commentar> elementsList){
    	// An exception stops the loop, so elements after the failing one are not deleted.
    	try{	
           	this.db=helper.getWritableDatabase();
           	this.daoMaster=new DaoMaster(db);
           	this.daoSession=daoMaster.newSession();
            this.commentDao=daoSession.getCommentDao();
            for(int x=0; x<elementsList.size();x++){
            	Log.d("DBHELPER", "deteleCommentarElements ID "+elementsList.get(x).getId());
            	// Deletes by the local primary key from getId, not by the server's com_id.
            	commentDao.deleteByKey(elementsList.get(x).getId());
            	Log.d("DBHELPER", "deteleCommentarElements ID "+elementsList.get(x).getId()+" DELETED");
            }
           
         }
    
    	    catch(Exception e){
    	    	System.out.println("DBHelper deteleElements Problem: " + e.getMessage());
    	    }
           
          }
    /**
     * Ersetzt alle Kommentare in der Datenbank durch die uebergebene Liste
     * @param helper
     * @param elementsList, neue Kommentare
     */
    public void updateCommentarElements(DevOpenHelper helper, ArrayList<Commentar> elementsList){
    	// Without a transaction, an exception after deleteAll leaves only the comments inserted
    	// before it.
    	try{	
           	this.db=helper.getWritableDatabase();
           	this.daoMaster=new DaoMaster(db);
           	this.daoSession=daoMaster.newSession();
            this.commentDao=daoSession.getCommentDao();
            
            // Empties the comments table first so the list fully replaces what was stored.
            commentDao.deleteAll();
            
            Iterator<Commentar> i=elementsList.iterator();
        	
        	while(i.hasNext()){
        		Commentar com=new Commentar();
    		    com=i.next(); 
    		    // Null key lets the DAO number the rows again; server id, rating, author, text,
    		    // dish name, date, phone id, rank and dish id are copied across.
    		    Comment comments=new Comment(null, com.getCom_id(), com.getRate(), com.getUser_name(), com.getComment(), com.getMeat_name(), 
			    		com.getDate(), com.getTelid(), com.getRank(), com.getMeatId());  
    		    
    		    commentDao.insert(comments);

    	        Log.d("MensaApp2Pro", "Inserted new Comment, ID: " + com.getId() + " Name: " +com.getMeat_name());
        	
           }  
         }
    
    	    catch(Exception e){
    	    	System.out.println("DBHelper deteleElements Problem: " + e.getMessage());
    	    }
           
          
          }
    /**
     * Liest die Anzahl Profile, die in der FilterDB erstellt worden sind
     * @param helper
     * @return int
     */
    public int getFilterCount(DevOpenHelper helper){
        // Counts every row in the filter table; savePreferences keeps this at one after its first
        // use.
        this.db=helper.getWritableDatabase();
        this.daoMaster=new DaoMaster(db);
        this.daoSession=daoMaster.newSession();
        filterDao=daoSession.getFilterDao();
        this.cursor=db.query(filterDao.getTablename(), filterDao.getAllColumns(), null, null, null, null, null);
        // Closed at once because only the count is returned.
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    
    /**
     * Fuegt Default-Filter-Eigenschaften in der Tabelle Filter der Datenbank mensa.db
     * 
     * @param helper
     * 
     */
    public void setDefaultPreferences(DevOpenHelper helper){
        // Inserts without checking for existing rows, so calling it twice stores two profiles.
        this.db=helper.getWritableDatabase();
        this.daoMaster=new DaoMaster(db);
        this.daoSession=daoMaster.newSession();
        filterDao=daoSession.getFilterDao();
        
        // The default profile shows everything: both mealtimes, every flag and all three price
        // groups are on, and only ranking is off.
        Filter filter=new Filter();
        filter.setProfil_name("default");
        filter.setAbend(true);
        filter.setMittag(true);
        filter.setEa(true);
        filter.setEb(true);
        filter.setEc(true);
        filter.setEv(true);
        filter.setEw(true);
        filter.setAt(true);
        filter.setBull(true);
        filter.setFish(true);
        filter.setPig(true);
        filter.setVeg(true);
        filter.setStud(true);
        filter.setBed(true);
        filter.setGuest(true);
        filter.setRanking(false);
        
        filterDao.insert(filter);
        Log.d("DBHELPER", "DEFAULT FILTER HINZUGEF\u00dcHGT");
    }
    /**
     * Gibt alle Eigefschaften aus der Filter-Tabelle in Form eines Filter-Objekts zurueck
     * @param helper
     * @return Filter
     */
    public Filter getPreferences(DevOpenHelper helper){
       // intToBool turns each stored integer column back into the boolean the Filter setters take.
       Utils utl=new Utils();
       this.db=helper.getWritableDatabase();
       this.daoMaster=new DaoMaster(db);
       this.daoSession=daoMaster.newSession();
       filterDao=daoSession.getFilterDao();
       Filter filter=new Filter();
       // Reads every filter row with all columns.
       this.cursor=db.query(filterDao.getTablename(), filterDao.getAllColumns(), null, null, null, null, null);
       // Empty table: defaults are written and the method calls itself once; the second call finds
       // the new row, so the recursion stops.
       if(cursor.getCount()==0){
    	   // noch kein Filter gespeichert (erster Programmstart): Default-Filter schreiben
    	   cursor.close();
    	   setDefaultPreferences(helper);
    	   return getPreferences(helper);
       }
       // With several rows, later rows overwrite earlier ones, so the last row wins; profile name
       // and id are not copied into the result.
       while(cursor.moveToNext()){
    	   filter.setAbend(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Abend.columnName))));
    	   filter.setMittag(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Mittag.columnName))));
    	   filter.setEa(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Ea.columnName))));
    	   filter.setEb(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Eb.columnName))));
    	   filter.setEc(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Ec.columnName))));
    	   filter.setEv(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Ev.columnName))));
    	   filter.setEw(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Ew.columnName))));
    	   filter.setAt(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.At.columnName))));
    	   filter.setBull(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Bull.columnName))));
    	   filter.setFish(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Fish.columnName))));
    	   filter.setPig(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Pig.columnName))));
    	   filter.setVeg(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Veg.columnName))));
    	   filter.setStud(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Stud.columnName))));
    	   filter.setBed(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Bed.columnName))));
    	   filter.setGuest(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Guest.columnName))));
    	   filter.setRanking(utl.intToBool(cursor.getInt(cursor.getColumnIndex(FilterDao.Properties.Ranking.columnName))));
       }
       // Closed here because the result is a plain Filter object.
       cursor.close();
       
       return filter;
    }
    /**
     * Aktualisiert die Eigenschaft des Filterprofiles
     * @param helper
     * @param filter, Filter-Object
     */
    public void savePreferences(DevOpenHelper helper, Filter filter ){
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
    	filterDao=daoSession.getFilterDao();
    	// Deleting everything before inserting keeps the table at a single profile row.
    	filterDao.deleteAll();
    	filterDao.insert(filter);
    }
    
    /**
     * Gibt alle Kommentare zurueck
     * @param helper
     * @return Liste aller Kommentare
     */
    public ArrayList<Comment> einableRanking(DevOpenHelper helper){
    	// Opens a fresh session and reassigns the shared commentDao.
    	this.db=helper.getWritableDatabase();
    	this.daoMaster=new DaoMaster(db);
    	this.daoSession=daoMaster.newSession();
        commentDao=daoSession.getCommentDao(); 
        ArrayList<Comment> commentList=new ArrayList<Comment>();
        
        // Every comment with every column, with no filter or order.
        this.cursor=db.query(commentDao.getTablename(), commentDao.getAllColumns(), null, null, null, null,  null);
        while(cursor.moveToNext()){
      	  // Each row becomes a new Comment filled column by column through the DAO's property
      	  // names; the local key is not copied.
      	  Comment comment=new Comment();
      	  comment.setCom_id(cursor.getInt(cursor.getColumnIndex(CommentDao.Properties.Com_id.columnName)));
      	  comment.setRate(cursor.getDouble(cursor.getColumnIndex(CommentDao.Properties.Rate.columnName)));
      	  comment.setUser_name(cursor.getString(cursor.getColumnIndex(CommentDao.Properties.User_name.columnName)));
      	  comment.setComment(cursor.getString(cursor.getColumnIndex(CommentDao.Properties.Comment.columnName)));
      	  comment.setMeat_name(cursor.getString(cursor.getColumnIndex(CommentDao.Properties.Meat_name.columnName)));
      	  comment.setCom_date(cursor.getLong(cursor.getColumnIndex(CommentDao.Properties.Com_date.columnName)));
      	  comment.setTelid(cursor.getString(cursor.getColumnIndex(CommentDao.Properties.Telid.columnName)));
      	  comment.setRank(cursor.getDouble(cursor.getColumnIndex(CommentDao.Properties.Rank.columnName)));
      	  comment.setMeatId(cursor.getInt(cursor.getColumnIndex(CommentDao.Properties.MeatId.columnName)));
      	  
      	  commentList.add(comment);
        }
        // Closed before returning, since the rows now live in the list.
        cursor.close();
        return commentList;
    }
    /**
     * Decides the ranking flag for the join queries: true as soon as at least one stored comment
     * has the given phone id.
     */
    private boolean isRanking(DevOpenHelper helper, String telid){
    	ArrayList<Comment> comlist=new ArrayList<Comment>();
        // Opens its own session and reassigns the db, daoSession and cursor fields as a side
        // effect.
        comlist=einableRanking(helper);
        boolean rank=false;
        int tmp=0;
        for(int i=0; i<comlist.size(); i++){
        	
        	// Case is ignored: telid "ABC" matches a stored "abc". A comment with a null telid
        	// never matches; a null telid argument throws NullPointerException.
        	if(telid.equalsIgnoreCase(comlist.get(i).getTelid())){
        		tmp++;
        	}
        }
        
        // Any match count of one or more, such as 3, yields true; 0 yields false.
        if(tmp>=1){
        	rank=true;
        }
        else{
        	rank=false;
        }

		return rank;
    }
}
