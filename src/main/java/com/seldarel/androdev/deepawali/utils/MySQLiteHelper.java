/*
 * Creates and versions the SQLite database file that holds a message table. SQLiteOpenHelper calls
 * onCreate when the database file is first created, and onUpgrade when DATABASE_VERSION is higher
 * than the stored version; the upgrade path drops the table and recreates it empty.
 */
package com.seldarel.androdev.deepawali.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_MESSAGES = "messagesdiwali";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_MESSAGE = "message";
  public static final String COLUMN_IMAGE = "image";
  /**
   * The image and type names are defined here, but the create statement below builds only the _id
   * and message columns.
   */
  public static final String COLUMN_TYPE = "type";

  private static final String DATABASE_NAME = "messages.db";
  private static final int DATABASE_VERSION = 1;

  // Database creation sql statement
  private static final String DATABASE_CREATE = "create table "
      + TABLE_MESSAGES + "(" + COLUMN_ID
      + " text not null, "+ COLUMN_MESSAGE
      + " text not null" + ");";


  public MySQLiteHelper(Context context) {
    // The database is not opened here; it is created or upgraded on the first getWritableDatabase
    // or getReadableDatabase call.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // Every stored row is lost; onCreate then recreates the table empty.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
    onCreate(db);
  }

}
