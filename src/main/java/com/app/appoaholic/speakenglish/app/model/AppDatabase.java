/*
 * Opens one SQLite helper per application context and hands out DAOs on its writable database; the
 * schema is the single paytm_records table, created on first open.
 */
package com.app.appoaholic.speakenglish.app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database, one per application: the Paytm purchases still in validity. */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        super(context, "app_database.db", null, 1);
        this.context = context;
    }

    /**
     * Holds only the application context, so no activity is kept alive; if a different application
     * context arrives, a new helper replaces the old one.
     */
    public static synchronized AppDatabase getAppDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext)
            instance = new AppDatabase(appContext);
        return instance;
    }

    public PaytmRecordDAO paytmRecordDAO() {
        // Each call wraps the same open database in a new DAO.
        return new PaytmRecordDAO(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // At version 1 with an empty onUpgrade, raising the version would leave this table as it
        // is.
        db.execSQL("CREATE TABLE " + PaytmRecordDAO.TABLE + " (inappID TEXT PRIMARY KEY, record TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
