/*
 * Holds one DAO per entity, each on its own copy of the master's config with an identity scope of
 * the chosen type, and registers them so that the session can route an entity to its DAO.
 */
package mensa.tubs.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig meatDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig filterDaoConfig;

    private final MeatDao meatDao;
    private final CommentDao commentDao;
    private final FilterDao filterDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that each session gets its own identity cache; get returns null and clone then
        // throws if MeatDao was not registered in the map.
        meatDaoConfig = daoConfigMap.get(MeatDao.class).clone();
        meatDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        filterDaoConfig = daoConfigMap.get(FilterDao.class).clone();
        filterDaoConfig.initIdentityScope(type);

        meatDao = new MeatDao(meatDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        filterDao = new FilterDao(filterDaoConfig, this);

        // Maps each entity class to its DAO for AbstractDaoSession's generic insert, update and
        // load calls.
        registerDao(Meat.class, meatDao);
        registerDao(Comment.class, commentDao);
        registerDao(Filter.class, filterDao);
    }
    
    public MeatDao getMeatDao() {
        return meatDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public FilterDao getFilterDao() {
        return filterDao;
    }

}
