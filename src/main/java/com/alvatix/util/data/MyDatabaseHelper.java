/*
 * Creates and versions the local SQLite database whose history table holds text keys with integer
 * ids; a version change drops the table and rebuilds it empty.
 */
package com.alvatix.util.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TABLENAME = "history";
	private static final String DATABASENAME = "hykj.db";
	private static final int DATABASEVERSION = 1;

	public MyDatabaseHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLENAME +"(id   INTEGER    PRIMARY KEY," +
				"key VARCHAR(50)  NOT NULL)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading loses every stored key, because the table is dropped before onCreate recreates
		// it.
		String sql = "DROP TABLE IF EXISTS " + TABLENAME;
		db.execSQL(sql);
		onCreate(db);
	}
}
