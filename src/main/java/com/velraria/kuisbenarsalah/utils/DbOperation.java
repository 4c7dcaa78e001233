/*
 * Keeps the quiz's true/false questions in one SQLite table. The helper creates the table with
 * four starter questions the first time the database is opened; insertQuestion adds or replaces
 * rows by question_id, and getQuestionByLevel draws one row at random. open must run before either
 * public method, since both use the handle it sets, and close releases that handle through the
 * helper.
 */
package com.velraria.kuisbenarsalah.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOperation {

	private static final String DATABASE_NAME = "kuis_benar_salah.db";
	private static final int DATABASE_VERSION = 1;

	// question_id is the key, so a question sent again replaces its row
	private static final String CREATE_QUESTIONS = "CREATE TABLE questions ("
			+ "question_id TEXT PRIMARY KEY, question TEXT NOT NULL, "
			+ "answer TEXT NOT NULL, version TEXT NOT NULL)";

	// Playable before any update arrives: answer "1" is true (benar), "2" false (salah)
	private static final String[][] STARTER_QUESTIONS = {
			{ "s1", "Matahari terbit dari sebelah timur.", "1" },
			{ "s2", "Satu minggu terdiri dari delapan hari.", "2" },
			{ "s3", "Air membeku menjadi es.", "1" },
			{ "s4", "Kucing adalah hewan berkaki enam.", "2" } };

	private final DbHelper helper;
	/**
	 * Null until open is called, so inserting or drawing a question before open fails with a
	 * NullPointerException.
	 */
	private SQLiteDatabase db;

	public DbOperation(Context context) {
		helper = new DbHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public void insertQuestion(String question_id, String question,
			String answer, String version) {
		insertQuestion(db, question_id, question, answer, version);
	}

	// One stored question at random: question_id, question, answer, version
	public String[] getQuestionByLevel() {
		// RANDOM() ordering picks any row whatever its version, so the starter questions stay in
		// the draw after an update adds more.
		Cursor cursor = db.rawQuery(
				"SELECT question_id, question, answer, version FROM questions "
						+ "ORDER BY RANDOM() LIMIT 1", null);
		try {
			// Relies on at least one row; onCreate's four starters provide that, and on an empty
			// table moveToFirst would return false and getString would throw.
			cursor.moveToFirst();
			return new String[] { cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3) };
		} finally {
			cursor.close();
		}
	}

	private static void insertQuestion(SQLiteDatabase db, String question_id,
			String question, String answer, String version) {
		ContentValues values = new ContentValues();
		values.put("question_id", question_id);
		values.put("question", question);
		values.put("answer", answer);
		values.put("version", version);
		// CONFLICT_REPLACE removes the row that has the same question_id and inserts the new one,
		// so a resent question takes its new text, answer and version.
		db.insertWithOnConflict("questions", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_QUESTIONS);
			for (String[] starter : STARTER_QUESTIONS) {
				// Starters get version "0", which the tests use to tell them apart from fetched
				// questions.
				insertQuestion(db, starter[0], starter[1], starter[2], "0");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
