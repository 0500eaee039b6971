/*
 * Opens the app's SQLite database and, when it is first created, builds the channels and playlists
 * tables that the playlist screens read and write. Each table has an AUTOINCREMENT id key plus its
 * own playlist_id column.
 */
package com.fennotix.iptv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VeriTabani extends SQLiteOpenHelper {	
	public static final String DATABASE_NAME = "IPTV_DB";
    public static final String TABLE_NAME_CHANNELS = "channels";
 	public static final String TABLE_NAME_PLAYLIST  = "playlists";
 	public static final int DATABASE_VERSION = 1;
 	
	public VeriTabani(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	 
	@Override
	public void onCreate(SQLiteDatabase dbObject) {
		String sql = "CREATE TABLE " + TABLE_NAME_CHANNELS +" (id INTEGER PRIMARY KEY AUTOINCREMENT" +
						",kanal_id INTEGER" +  
						", playlist_id INTEGER" +
						", playlist_adi TEXT" +
 						", kanal_adi TEXT" +
						", kanal_url TEXT" +
 						", kanal_logo TEXT" +
						", kanal_sifre TEXT" +
 						")";
		dbObject.execSQL(sql);
		String sql1 = "CREATE TABLE " + TABLE_NAME_PLAYLIST +" (id INTEGER PRIMARY KEY AUTOINCREMENT" +
						", playlist_id INTEGER" +
  						",  playlist_adi TEXT" +
 						", playlist_logo TEXT" +
 						", isRadioPlaylist TEXT" +
 						")";
		dbObject.execSQL(sql1);
	 
	}

	/**
	 * The body is empty, so raising DATABASE_VERSION leaves the existing tables and rows as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 		
	}	
}
