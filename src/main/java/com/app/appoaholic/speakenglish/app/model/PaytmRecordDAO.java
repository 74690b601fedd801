/*
 * Stores and loads PaytmRecordEntity objects as Gson JSON keyed by inappID, on the database
 * AppDatabase opens for it.
 */
package com.app.appoaholic.speakenglish.app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.appoaholic.speakenglish.app.paytm.PaytmRecordEntity;
import com.google.gson.Gson;

/** The table of Paytm purchases: each record as JSON, one row per inappID. */
public class PaytmRecordDAO {
    static final String TABLE = "paytm_records";
    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    PaytmRecordDAO(SQLiteDatabase db) {
        this.db = db;
    }

    public void truncateTable() {
        db.delete(TABLE, null, null);
    }

    public void insertPaytmRecord(PaytmRecordEntity record) {
        ContentValues values = new ContentValues();
        values.put("inappID", record.getInappID());
        values.put("record", gson.toJson(record));
        // CONFLICT_REPLACE makes a second insert for the same inappID overwrite the first row
        // instead of failing.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public PaytmRecordEntity getPaytmRecordByInappID(String inappID) {
        try (Cursor cursor = db.query(TABLE, new String[]{"record"}, "inappID = ?", new String[]{inappID}, null, null, null)) {
            // Returns null when no row has that inappID; try-with-resources closes the cursor on
            // both paths.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), PaytmRecordEntity.class) : null;
        }
    }
}
