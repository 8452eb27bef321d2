/*
 * Singleton over one writable database opened through CupboardSQLiteOpenHelper. It uses Cupboard
 * queries on RideRouteInfo rows to read all rows by ascending _id, read the row with the highest
 * _id, or delete every row.
 */
package com.drametro.qwalking.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drametro.itravel.application.MyApplication;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;
import com.muqi.app.qwalking.share.RideRouteInfo;

import java.util.List;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Reads and clears the ride points that LocationService stores.
 */
public class RideLocationDbhelper {
    private static RideLocationDbhelper instance;
    private final SQLiteDatabase db;

    private RideLocationDbhelper(Context context) {
        // The database is opened once here and kept for the life of the instance.
        db = new CupboardSQLiteOpenHelper(context).getWritableDatabase();
    }

    /**
     * Created on first use from MyApplication.getContext(). The method is synchronized so two
     * threads cannot create two instances.
     */
    public static synchronized RideLocationDbhelper getInstance() {
        if (instance == null) {
            instance = new RideLocationDbhelper(MyApplication.getContext());
        }
        return instance;
    }

    /** 当前记录的所有点，按记录顺序 */
    public List<RideRouteInfo> listCurrentLocations() {
        return cupboard().withDatabase(db).query(RideRouteInfo.class).orderBy("_id asc").list();
    }

    /** 最后记录的点，没有时为 null */
    public RideRouteInfo getLastLocation() {
        // Sorting by descending _id and calling get() returns only the first row, the one with the
        // highest id.
        return cupboard().withDatabase(db).query(RideRouteInfo.class).orderBy("_id desc").get();
    }

    public void clearCurrentLocations() {
        // A null selection deletes every RideRouteInfo row.
        cupboard().withDatabase(db).delete(RideRouteInfo.class, null);
    }
}
