package com.velraria.kuisbenarsalah;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reads the app's question table directly, to see what the jobs stored. */
final class StoredQuestions {

    private StoredQuestions() {
    }

    /** The first column of each row that the query gives, in order. */
    static List<String> column(String sql, String... args) {
        // Must match DbOperation's DATABASE_NAME.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("kuis_benar_salah.db").getPath();
        // A separate read-only handle; throws if DbOperation has not yet created the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // Empty when no row matches; a NULL value is added as null.
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }
}
