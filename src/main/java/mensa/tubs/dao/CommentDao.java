/*
 * Maps Comment objects to rows of the COMMENTS table for greenDAO. Properties, the CREATE
 * statement, bindValues and readEntity all share one column order, so property ordinal n is SQL
 * parameter n+1 and cursor column offset+n. DaoMaster calls createTable and dropTable, DaoSession
 * constructs this DAO with its own config, and AbstractDao calls the bind and read methods when it
 * inserts, updates and loads rows.
 */
package mensa.tubs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "COMMENTS".
*/
public class CommentDao extends AbstractDao<Comment, Long> {

    public static final String TABLENAME = "COMMENTS";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here must match the column positions in createTable and the offsets in
         * readEntity; the id column is named _id and marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Com_id = new Property(1, Integer.class, "com_id", false, "COM_ID");
        public final static Property Rate = new Property(2, Double.class, "rate", false, "RATE");
        public final static Property User_name = new Property(3, String.class, "user_name", false, "USER_NAME");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
        public final static Property Meat_name = new Property(5, String.class, "meat_name", false, "MEAT_NAME");
        public final static Property Com_date = new Property(6, Long.class, "com_date", false, "COM_DATE");
        public final static Property Telid = new Property(7, String.class, "telid", false, "TELID");
        public final static Property Rank = new Property(8, Double.class, "rank", false, "RANK");
        /**
         * Uses long.class, not Long, matching the NOT NULL column and the primitive field in
         * Comment.
         */
        public final static Property MeatId = new Property(9, long.class, "meatId", false, "MEAT_ID");
    }


    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this against a database that already has COMMENTS fails
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so inserting with a null
        // id lets SQLite assign the next one.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENTS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COM_ID' INTEGER," + // 1: com_id
                "'RATE' REAL," + // 2: rate
                "'USER_NAME' TEXT," + // 3: user_name
                "'COMMENT' TEXT," + // 4: comment
                "'MEAT_NAME' TEXT," + // 5: meat_name
                "'COM_DATE' INTEGER," + // 6: com_date
                "'TELID' TEXT," + // 7: telid
                "'RANK' REAL," + // 8: rank
                "'MEAT_ID' INTEGER NOT NULL);"); // 9: meatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws; DaoMaster's upgrade path passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // Bindings on a statement persist between executions, so they are cleared first; any field
        // left unbound below is then written as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer com_id = entity.getCom_id();
        if (com_id != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(2, com_id);
        }
 
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(3, rate);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
 
        String meat_name = entity.getMeat_name();
        if (meat_name != null) {
            stmt.bindString(6, meat_name);
        }
 
        Long com_date = entity.getCom_date();
        if (com_date != null) {
            stmt.bindLong(7, com_date);
        }
 
        String telid = entity.getTelid();
        if (telid != null) {
            stmt.bindString(8, telid);
        }
 
        Double rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(9, rank);
        }
 
        // Always bound: a Comment whose meatId was never set stores 0 here.
        stmt.bindLong(10, entity.getMeatId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, 0 for a plain query on
        // COMMENTS.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, rate is read from column 5 and meatId from column 12; a NULL in
        // any boxed column becomes a null field.
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // com_id
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // rate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comment
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // meat_name
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // com_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // telid
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // rank
            cursor.getLong(offset + 9) // meatId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Refills an existing instance in place, column for column as in the constructor variant
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCom_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRate(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setUser_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeat_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCom_date(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTelid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRank(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        // No isNull check here because MEAT_ID is declared NOT NULL.
        entity.setMeatId(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Comment entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id, so the entity learns its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Comment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; Comment has setters for every column, as the three-argument readEntity
        // needs.
        return true;
    }
    
}
