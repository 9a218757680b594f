/*
 * Reads and writes the history table through a database handle that the caller opens and passes
 * in. insert stores a key only when no row already has it, and delete empties the table. select
 * returns rows as maps of "id" and "key" strings, either every row or only those whose key begins
 * with the given text.
 */
package com.alvatix.util.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDatabaseOperator {

	private MyDatabaseHelper helper;
	private static final String TABLENAME = "history";
	private SQLiteDatabase db;

	public MyDatabaseOperator(MyDatabaseHelper helper, SQLiteDatabase db) {
		this.helper = helper;
		this.db = db;
	 }

	/**
	 * The lookup keeps keys unique. Both branches close the handle, so this object cannot run
	 * further queries afterwards.
	 */
	public void insert(String key) {
		String sql = "select * from "+ TABLENAME+ " where key=?";
		Cursor result = db.rawQuery(sql, new String[]{key});
		int count = result.getCount();
		result.close();
		if (count != 0) {
			db.close();
		}else{
			sql = "insert into "+ TABLENAME+ "(key)"+" values " + "(?)";
			db.execSQL(sql, new Object[]{key});
			db.close();
		}
	}

	public void delete() {
		String sql = "delete from "+TABLENAME;
		db.execSQL(sql);
	}

	public ArrayList<HashMap<String, String>> select(String key) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor result=null;
		
		// An empty key lists all rows; a null key throws on length().
		if(key.length()==0){
			String sql = "select * from " + TABLENAME;
			result = db.rawQuery(sql, null);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "" + result.getInt(0));
				map.put("key", result.getString(1));
				
				list.add(map);
				result.moveToNext();
			}
		}
		
		if(key.length()!=0){
			
			// % and _ in the key are escaped, so they match only themselves.
			String sql = "select * from " + TABLENAME+" where key like ? escape '\\'";
			// Backslashes are doubled first so the escapes added next stay intact, and then % is
			// appended to make a prefix match. For example, "5_%" becomes "5\_\%%", which matches
			// keys that start with 5_%.
			result = db.rawQuery(sql, new String[]{key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"});
			result.moveToFirst();
			while (!result.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "" + result.getInt(0));
				map.put("key", result.getString(1));
				list.add(map);
				result.moveToNext();
			}
		}
		result.close();
		return list;
	}
}
