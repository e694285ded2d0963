/*
 * Holds the app's single SQLiteOpenHelper for sos.db. getInstance builds it once, lazily, on the
 * application context. onCreate makes the user table the first time the file is opened, taking the
 * table name from UserProvider and the column names from SosUser.
 */
package com.jalsavex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsavex.model.SosUser;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "sos.db";
	private static final int DB_VERSION = 1;
	/**
	 * This instance is shared by every caller; because getInstance is synchronized, two threads
	 * can't each build one.
	 */
	private static DatabaseHelper instance;
	
	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is used so the shared helper does not keep alive the
			// Activity or Service that first asked for it.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	public SQLiteDatabase getDatabase() {
		// SQLiteOpenHelper keeps the writable database open and returns the same one to later
		// callers, so all users share one connection.
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + UserProvider.TB_NAME + " ("
				+ SosUser.COLUMN_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SosUser.COLUMN_REMOTE_ID + " TEXT, "
				+ SosUser.COLUMN_NAME + " TEXT, "
				+ SosUser.COLUMN_PHONE_NUMBER + " TEXT, "
				+ SosUser.COLUMN_USER_TYPE + " INTEGER, "
				+ SosUser.COLUMN_INSTALLATION_ID + " TEXT, "
				+ SosUser.COLUMN_EMERGENCY_STATUS + " INTEGER, "
				+ SosUser.COLUMN_EMERGENCY_CONTACT_NAME + " TEXT, "
				+ SosUser.COLUMN_EMERGENCY_CONTACT_PHONE + " TEXT)");
	}

	/**
	 * Existing installs only get column changes made in onCreate through this method, and only
	 * after DB_VERSION is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
