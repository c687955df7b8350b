/*
 * Maps Filter objects to and from rows of the FILTERS table for greenDAO's AbstractDao, with a
 * Long primary key. Each row holds the `_id` key, the PROFIL_NAME text and sixteen Boolean flags,
 * stored as INTEGER 1, 0 or NULL. On writes, bindValues copies an entity into a prepared statement
 * using 1-based parameter indexes. On reads, readKey and the readEntity methods pull values back
 * from a cursor at 0-based positions counted from an offset. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes and the cursor offsets must stay aligned, because each
 * layer locates a column only by position.
 */
package mensa.tubs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "FILTERS".
*/
public class FilterDao extends AbstractDao<Filter, Long> {

    /**
     * The SQL in createTable and dropTable writes 'FILTERS' literally rather than using this
     * constant, so a rename has to touch both places.
     */
    public static final String TABLENAME = "FILTERS";

    /**
     * Properties of entity Filter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark this as the key column, read at cursor offset+0
         * and bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Profil_name = new Property(1, String.class, "profil_name", false, "PROFIL_NAME");
        /**
         * The Boolean properties occupy ordinals 2 to 17; ordinal n is read at cursor offset+n and
         * bound at statement index n+1, e.g. Ranking with ordinal 17 is read at offset+17 and
         * bound at index 18.
         */
        public final static Property At = new Property(2, Boolean.class, "at", false, "AT");
        public final static Property Pig = new Property(3, Boolean.class, "pig", false, "PIG");
        public final static Property Bull = new Property(4, Boolean.class, "bull", false, "BULL");
        public final static Property Fish = new Property(5, Boolean.class, "fish", false, "FISH");
        public final static Property Veg = new Property(6, Boolean.class, "veg", false, "VEG");
        public final static Property Mittag = new Property(7, Boolean.class, "mittag", false, "MITTAG");
        public final static Property Abend = new Property(8, Boolean.class, "abend", false, "ABEND");
        public final static Property Ea = new Property(9, Boolean.class, "ea", false, "EA");
        public final static Property Eb = new Property(10, Boolean.class, "eb", false, "EB");
        public final static Property Ec = new Property(11, Boolean.class, "ec", false, "EC");
        public final static Property Ev = new Property(12, Boolean.class, "ev", false, "EV");
        public final static Property Ew = new Property(13, Boolean.class, "ew", false, "EW");
        public final static Property Stud = new Property(14, Boolean.class, "stud", false, "STUD");
        public final static Property Bed = new Property(15, Boolean.class, "bed", false, "BED");
        public final static Property Guest = new Property(16, Boolean.class, "guest", false, "GUEST");
        public final static Property Ranking = new Property(17, Boolean.class, "ranking", false, "RANKING");
    }


    /**
     * Builds the DAO without a session and leaves all setup to AbstractDao.
     */
    public FilterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also passes the owning DaoSession to AbstractDao.
     */
    public FilterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table; with false SQLite raises an error if the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring `_id` as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert that leaves
        // it NULL gets a generated id. No column has a NOT NULL constraint, so every field can be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'FILTERS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PROFIL_NAME' TEXT," + // 1: profil_name
                "'AT' INTEGER," + // 2: at
                "'PIG' INTEGER," + // 3: pig
                "'BULL' INTEGER," + // 4: bull
                "'FISH' INTEGER," + // 5: fish
                "'VEG' INTEGER," + // 6: veg
                "'MITTAG' INTEGER," + // 7: mittag
                "'ABEND' INTEGER," + // 8: abend
                "'EA' INTEGER," + // 9: ea
                "'EB' INTEGER," + // 10: eb
                "'EC' INTEGER," + // 11: ec
                "'EV' INTEGER," + // 12: ev
                "'EW' INTEGER," + // 13: ew
                "'STUD' INTEGER," + // 14: stud
                "'BED' INTEGER," + // 15: bed
                "'GUEST' INTEGER," + // 16: guest
                "'RANKING' INTEGER);"); // 17: ranking
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILTERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Filter entity) {
        // Resetting every parameter to NULL first means any field skipped below because it is null
        // is written as SQL NULL, not a value left over from an earlier binding of the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the rowid on insert;
        // updateKeyAfterInsert then copies that rowid back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String profil_name = entity.getProfil_name();
        if (profil_name != null) {
            stmt.bindString(2, profil_name);
        }
 
        Boolean at = entity.getAt();
        if (at != null) {
            // Booleans are written as 1 for true and 0 for false; null is skipped and stays NULL,
            // so all three states survive a round trip.
            stmt.bindLong(3, at ? 1L: 0L);
        }
 
        Boolean pig = entity.getPig();
        if (pig != null) {
            stmt.bindLong(4, pig ? 1L: 0L);
        }
 
        Boolean bull = entity.getBull();
        if (bull != null) {
            stmt.bindLong(5, bull ? 1L: 0L);
        }
 
        Boolean fish = entity.getFish();
        if (fish != null) {
            stmt.bindLong(6, fish ? 1L: 0L);
        }
 
        Boolean veg = entity.getVeg();
        if (veg != null) {
            stmt.bindLong(7, veg ? 1L: 0L);
        }
 
        Boolean mittag = entity.getMittag();
        if (mittag != null) {
            stmt.bindLong(8, mittag ? 1L: 0L);
        }
 
        Boolean abend = entity.getAbend();
        if (abend != null) {
            stmt.bindLong(9, abend ? 1L: 0L);
        }
 
        Boolean ea = entity.getEa();
        if (ea != null) {
            stmt.bindLong(10, ea ? 1L: 0L);
        }
 
        Boolean eb = entity.getEb();
        if (eb != null) {
            stmt.bindLong(11, eb ? 1L: 0L);
        }
 
        Boolean ec = entity.getEc();
        if (ec != null) {
            stmt.bindLong(12, ec ? 1L: 0L);
        }
 
        Boolean ev = entity.getEv();
        if (ev != null) {
            stmt.bindLong(13, ev ? 1L: 0L);
        }
 
        Boolean ew = entity.getEw();
        if (ew != null) {
            stmt.bindLong(14, ew ? 1L: 0L);
        }
 
        Boolean stud = entity.getStud();
        if (stud != null) {
            stmt.bindLong(15, stud ? 1L: 0L);
        }
 
        Boolean bed = entity.getBed();
        if (bed != null) {
            stmt.bindLong(16, bed ? 1L: 0L);
        }
 
        Boolean guest = entity.getGuest();
        if (guest != null) {
            stmt.bindLong(17, guest ? 1L: 0L);
        }
 
        Boolean ranking = entity.getRanking();
        if (ranking != null) {
            // Index 18 is the last parameter and matches the eighteenth column in createTable.
            stmt.bindLong(18, ranking ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway along a cursor row, for example
        // after another entity's columns; a NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Filter readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Filter constructor's parameter order, which matches the column
        // order. A NULL column gives null; otherwise getShort(...) != 0 turns any nonzero integer
        // into true, so a stored 1 reads as true and 0 as false.
        Filter entity = new Filter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // profil_name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // at
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // pig
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // bull
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // fish
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // veg
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // mittag
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // abend
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // ea
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // eb
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // ec
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // ev
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // ew
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // stud
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // bed
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // guest
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // ranking
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Filter entity, int offset) {
        // Refills an existing entity in place with the same conversions as the constructing
        // overload; every field is overwritten, including with null when a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfil_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAt(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPig(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBull(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setFish(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setVeg(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMittag(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setAbend(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEa(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setEb(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setEc(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setEv(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setEw(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setStud(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setBed(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setGuest(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setRanking(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Filter entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id, so later calls to getKey
        // return the new row's key; it is also returned as that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Filter entity) {
        // A null entity gives a null key rather than a NullPointerException; an entity whose id
        // was never set also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Filter rows may be updated through this DAO.
        return true;
    }
    
}
