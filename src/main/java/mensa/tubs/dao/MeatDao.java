/*
 * Maps Meat objects to rows of the MEAT table for greenDAO. Property ordinals, the CREATE
 * statement, bindValues and both readEntity methods share one column order: property n is SQL
 * parameter n+1 and cursor column offset+n. Every column except _id may be NULL, and update_date
 * crosses the boundary as milliseconds in an INTEGER. DaoMaster creates and drops the table,
 * DaoSession constructs the DAO with its cloned config, and AbstractDao calls the bind and read
 * methods on insert, update and load.
 */
package mensa.tubs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "MEAT".
*/
public class MeatDao extends AbstractDao<Meat, Long> {

    public static final String TABLENAME = "MEAT";

    /**
     * Properties of entity Meat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Leb_kennz = new Property(4, String.class, "leb_kennz", false, "LEB_KENNZ");
        public final static Property Leb_zusatz = new Property(5, String.class, "leb_zusatz", false, "LEB_ZUSATZ");
        public final static Property Price_stud = new Property(6, String.class, "price_stud", false, "PRICE_STUD");
        public final static Property Price_bed = new Property(7, String.class, "price_bed", false, "PRICE_BED");
        public final static Property Price_gast = new Property(8, String.class, "price_gast", false, "PRICE_GAST");
        public final static Property Weekday = new Property(9, String.class, "weekday", false, "WEEKDAY");
        public final static Property Mensa_name = new Property(10, String.class, "mensa_name", false, "MENSA_NAME");
        /**
         * Declared with java.util.Date while the column is INTEGER; the conversion happens in
         * bindValues and readEntity.
         */
        public final static Property Update_date = new Property(11, java.util.Date.class, "update_date", false, "UPDATE_DATE");
        /**
         * Last ordinal, 12, so it binds as parameter 13 and reads from cursor column offset+12.
         */
        public final static Property CommentId = new Property(12, Long.class, "commentId", false, "COMMENT_ID");
    }


    public MeatDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that DaoSession uses, passing its cloned config and itself.
     */
    public MeatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS 'MEAT' (...), which does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike COMMENTS, no column here carries NOT NULL, so a Meat whose fields are all null
        // can still be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'MEAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DATE' TEXT," + // 1: date
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'LEB_KENNZ' TEXT," + // 4: leb_kennz
                "'LEB_ZUSATZ' TEXT," + // 5: leb_zusatz
                "'PRICE_STUD' TEXT," + // 6: price_stud
                "'PRICE_BED' TEXT," + // 7: price_bed
                "'PRICE_GAST' TEXT," + // 8: price_gast
                "'WEEKDAY' TEXT," + // 9: weekday
                "'MENSA_NAME' TEXT," + // 10: mensa_name
                "'UPDATE_DATE' INTEGER," + // 11: update_date
                "'COMMENT_ID' INTEGER);"); // 12: commentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, a missing MEAT table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Meat entity) {
        // Cleared first because the statement is reused; any null field below then goes in as NULL
        // instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String leb_kennz = entity.getLeb_kennz();
        if (leb_kennz != null) {
            stmt.bindString(5, leb_kennz);
        }
 
        String leb_zusatz = entity.getLeb_zusatz();
        if (leb_zusatz != null) {
            stmt.bindString(6, leb_zusatz);
        }
 
        String price_stud = entity.getPrice_stud();
        if (price_stud != null) {
            // Prices go in as text exactly as held, without parsing.
            stmt.bindString(7, price_stud);
        }
 
        String price_bed = entity.getPrice_bed();
        if (price_bed != null) {
            stmt.bindString(8, price_bed);
        }
 
        String price_gast = entity.getPrice_gast();
        if (price_gast != null) {
            stmt.bindString(9, price_gast);
        }
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(10, weekday);
        }
 
        String mensa_name = entity.getMensa_name();
        if (mensa_name != null) {
            stmt.bindString(11, mensa_name);
        }
 
        java.util.Date update_date = entity.getUpdate_date();
        if (update_date != null) {
            // The Date becomes epoch milliseconds; for example, a Date one second after the epoch
            // is stored as 1000.
            stmt.bindLong(12, update_date.getTime());
        }
 
        Long commentId = entity.getCommentId();
        if (commentId != null) {
            // This table's definition has no foreign key constraint on COMMENT_ID, so any number
            // is accepted.
            stmt.bindLong(13, commentId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; offset is 0 for a query on MEAT
        // alone.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Meat readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, name comes from column 4 and commentId from column 14; each NULL
        // column yields a null field.
        Meat entity = new Meat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // leb_kennz
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // leb_zusatz
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price_stud
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // price_bed
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // price_gast
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weekday
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mensa_name
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // update_date
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // commentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Meat entity, int offset) {
        // Refills an existing Meat in place, using the same offsets and null handling as the
        // constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeb_kennz(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLeb_zusatz(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice_stud(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice_bed(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrice_gast(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeekday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMensa_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The millisecond value is turned back into a new Date, so 1000 gives a Date one second
        // after the epoch.
        entity.setUpdate_date(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setCommentId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Meat entity, long rowId) {
        // For an INTEGER PRIMARY KEY the insert's row id is the _id, so the entity receives its
        // new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Meat entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; Meat has a setter for every column, which the in-place readEntity uses.
        return true;
    }
    
}
