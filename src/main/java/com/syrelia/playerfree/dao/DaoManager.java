package com.syrelia.playerfree.dao;

import android.content.Context;

import com.syrelia.playerfree.dao.entity.DaoMaster;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.PlayList;

import org.greenrobot.greendao.database.Database;

/**
 * Owns the app database. init opens it once per process; every getter then hands out the one
 * shared session, or a fresh one when asked with false.
 */
public class DaoManager {

    private static final String DB_NAME = "music.db";

    private static volatile DaoManager instance;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        MusicOpenHelper helper = new MusicOpenHelper(context.getApplicationContext(), DB_NAME);
        daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * With false, a session of its own, whose reads come fresh from the database; the shared
     * session hands back the entities it already holds, with their to-many lists as first loaded.
     */
    public DaoSession getDaoSession(boolean shared) {
        return shared ? daoSession : daoMaster.newSession();
    }

    /**
     * Creates the tables, then the system playlists that the screens expect to find: Favorite,
     * Recently added, Recently played and Download.
     */
    private static class MusicOpenHelper extends DaoMaster.DevOpenHelper {

        MusicOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onCreate(Database db) {
            super.onCreate(db);
            long now = System.currentTimeMillis();
            new DaoMaster(db).newSession().getPlayListDao().insertInTx(
                    new PlayList(null, "Favorite", now, "", PlayList.PlayListType.FAVORITE, 0L),
                    new PlayList(null, "Recently added", now, "", PlayList.PlayListType.RECENT_ADD, 0L),
                    new PlayList(null, "Recently played", now, "", PlayList.PlayListType.RECENT_PLAY, 0L),
                    new PlayList(null, "Download", now, "", PlayList.PlayListType.DOWNLOAD, 0L));
        }
    }
}
