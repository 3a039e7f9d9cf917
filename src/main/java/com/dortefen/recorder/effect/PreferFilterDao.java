/*
 * Keeps the user's ordered list of preferred filters in a SQLite table, storing only each filter's
 * name and its 1-based position. The constructor opens a writable database at once, so the schema
 * is created or upgraded there. setPreferFilters replaces the whole list in one transaction, and
 * getAllPreferFilters reads it back in position order. Both are synchronized on the DAO instance.
 */
package com.dortefen.recorder.effect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.common.LogUtil;

import java.util.ArrayList;
import java.util.Vector;

public class PreferFilterDao {
	/**
	 * Becomes true only when onCreate runs, which happens for a fresh database or after an upgrade
	 * rebuilt the table.
	 */
	public boolean tableCreated = false;
	private final Context context;
	private FilterDbHelper dbHelper;

	public PreferFilterDao(Context context) {
		this.context = context;
		dbHelper = new FilterDbHelper(this.context);
		database = dbHelper.getWritableDatabase();
	}

	private class FilterDbHelper extends SQLiteOpenHelper {

		FilterDbHelper(Context context) {
			super(context, "filters_1.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE table_prefer_filters (_id INTEGER PRIMARY KEY,name TEXT,position INTEGER);";
			db.execSQL(sql);
			tableCreated = true;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Upgrading discards every stored preference, because the table is dropped and then
			// rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS table_prefer_filters");

			onCreate(db);
		}
	}

	public SQLiteDatabase database;

	public synchronized ArrayList<PreferFilter> getAllPreferFilters()
	{
		ArrayList<PreferFilter> list = new ArrayList<PreferFilter>();
		try {
			// Rows are sorted by position, so the list keeps the order given to setPreferFilters;
			// with no rows or on any exception the returned list is empty.
			Cursor c = database.query("table_prefer_filters", new String[] {"_id", "name", "position" }, null, null, null, null, "position ASC");
			if (c != null && c.getCount() > 0)
			{
				int idColumnIndex = c.getColumnIndex("_id");
				int nameColumnIndex = c.getColumnIndex("name");
				int positionColumnIndex = c.getColumnIndex("position");
				for (c.moveToFirst(); !c.isAfterLast();) {
					PreferFilter filter = new PreferFilter();
					list.add(filter);
					filter.id = c.getInt(idColumnIndex);
					filter.name = c.getString(nameColumnIndex);
					filter.position = c.getInt(positionColumnIndex);
					c.moveToNext();
				}
				c.close();
			}
		} catch (Exception e) {
			LogUtil.e(this, "getAllPreferFilters", e);
		}
		return list;
	}

	public synchronized void setPreferFilters(Vector<BaseFilterDes> preferFilters) {
		database.beginTransaction();
		try {
			// Old rows are deleted first; if any step throws, the transaction is never marked
			// successful, so endTransaction rolls back and the previous list survives.
			database.delete("table_prefer_filters", null, null);
			for (int position = 0; position < preferFilters.size(); position++) {
				ContentValues values = new ContentValues();
				values.put("name", preferFilters.get(position).getName());
				// Positions start at 1, so the vector's element 0 is stored with position 1.
				values.put("position", position+1);
				database.insert("table_prefer_filters", null, values);
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			LogUtil.e(this, "setPreferFilters", e);
		}
		finally {
			try {
				database.endTransaction();
			} catch (SQLiteException e) {
				LogUtil.e(this, "endTransaction", e);
			}
		}
	}

	public static class PreferFilter {
		int id;
		public String name;
		int position;
	}
}
