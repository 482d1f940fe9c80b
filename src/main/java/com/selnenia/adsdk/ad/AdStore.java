/*
 * Reads unexpired ads for one publisher from the database that the loaders fill. The current time
 * is built into the where clause, and the publisher is passed as a bound argument. Callers get an
 * open cursor, which they must close, or null when no row matches.
 */
package com.selnenia.adsdk.ad;

import android.content.Context;
import android.database.Cursor;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtil;
import com.selnenia.adsdk.config.ConfigManager;
import com.selnenia.adsdk.config.ConfigManager.ConfigKey;
import com.selnenia.adsdk.db.AdDatabase;

/**
 * 广告查询类，用于从数据库中查询广告数据
 */
public class AdStore {
    private final String TAG = AdStore.class.getSimpleName();
    private static AdStore instance;

    private Context context;
    private AdDatabase dbHelper;

    public AdStore(Context context) {
        this.context = context;
        this.dbHelper = AdDatabase.getInstance(this.context);
    }

    /**
     * Created lazily, so the context from the first call is the one kept.
     */
    public static AdStore getInstance(Context context) {
        if (instance == null) {
            instance = new AdStore(context);
        }
        return instance;
    }

    /**
     * 从数据库中查询一定数量的未过期广告数据
     * 
     * @param config
     *            广告数据查询配置
     */
    public Cursor queryAds(AdConfig config) {
        String limit = ConfigManager.getInstance().get(ConfigKey.ADS_QUANTITY, "5");
        // The limit is appended to the order clause, so a setting of 5 gives "expire desc limit
        // 5". A non-numeric setting makes parseInt throw.
        Cursor cursor = dbHelper.query(null, buildWhereClause(config), new String[] { config.getPub() }, "expire desc limit " + Integer.parseInt(limit));
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        } else {
            return cursor;
        }
    }

    private String buildWhereClause(AdConfig config) {
        StringBuilder sb = new StringBuilder();
        sb.append("expire > " + AdUtil.getCurrentTime()).append(" AND ");
        sb.append("pub").append(" = ?");

        return sb.toString();
    }
}
