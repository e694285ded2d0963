/*
 * Stores SosUser rows in the local SQLite "user" table through the shared DatabaseHelper instance.
 * Writes take their column values from SosUser.getContentValues, and reads rebuild users with the
 * SosUser(Cursor) constructor, which relies on the column order of SosUser.PROJECTION. Rows are
 * keyed by BaseColumns._ID; insert copies that key back into the entity as its localId, so later
 * update and delete calls can find the row.
 */
package com.jalsavex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.jalsavex.model.SosUser;

import java.util.ArrayList;
import java.util.List;

public class UserProvider {
	
	public static String TB_NAME = "user";
	private Context mContext;
	private DatabaseHelper mDatabaseHelper;
	
	public UserProvider(Context context) {
		this.mContext = context;
		mDatabaseHelper = DatabaseHelper.getInstance(mContext);
	}
	
	public long insert(SosUser entity) {
		ContentValues cv = entity.getContentValues();
	    long localId = mDatabaseHelper.getDatabase().insert(TB_NAME, null, cv);
	    // SQLiteDatabase.insert returns -1 on failure, and that value is still stored as the
	    // localId.
	    entity.setLocalId(localId);
	    return localId;
	}
	
	public int update(SosUser entity) {
		ContentValues cv = entity.getContentValues();
		// Returns the number of rows changed, which is 0 when no row has this localId.
		return mDatabaseHelper.getDatabase().update(TB_NAME, cv, BaseColumns._ID + "=" + entity.getLocalId(), null);
	}
	
	public int deleteEntry(SosUser entity) {
		return deleteEntry(entity.getLocalId());
	}
	
	public int deleteEntry(long id) {
		return mDatabaseHelper.getDatabase().delete(TB_NAME,BaseColumns._ID + "=" + id, null);
	}
	
	public int deleteAll() {
		// Passing "1" as the WHERE clause matches every row, and unlike a null clause it makes
		// delete return the count of rows removed.
		return mDatabaseHelper.getDatabase().delete(TB_NAME,"1", null);
	}
	
	public SosUser getEntity(long id) {
		Cursor c = mDatabaseHelper.getDatabase().query(TB_NAME, SosUser.PROJECTION, BaseColumns._ID + "=" + id, null, null, null, null);
		SosUser result = null;
		if(c.moveToFirst()) {
			result = new SosUser(c);
		}
		c.close();
		return result;
	}
	
	public SosUser getEntityByType(int type) {
		// Returns only the first matching row, e.g. for USER_TYPE_SELF (0); no order is given, so
		// with several rows of one type, which one comes first is not fixed here.
		Cursor c = mDatabaseHelper.getDatabase().query(TB_NAME, SosUser.PROJECTION, SosUser.COLUMN_USER_TYPE + "=" + type, null, null, null, null);
		SosUser result = null;
		if(c.moveToFirst()) {
			result = new SosUser(c);
		}
		c.close();
		return result;
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getCursor(){
    	return mDatabaseHelper.getDatabase().query(TB_NAME, SosUser.PROJECTION, null, null, null, null, null);
    }
	
	public List<SosUser> getAll() {
		List<SosUser> results = new ArrayList<SosUser> ();
		Cursor cursor = getCursor();
		
		// moveToFirst is false on an empty table, so an empty list is returned rather than null.
		if(cursor.moveToFirst()) {
			do {
				SosUser res = new SosUser(cursor);
				results.add(res);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return results;
	}

}
