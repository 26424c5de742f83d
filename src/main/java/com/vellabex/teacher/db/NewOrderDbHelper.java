/*
 * Creates and opens a version-1 SQLite database with one table of pending order ids, each stored
 * with the id of the user it belongs to. The table is created on first open.
 */
package com.vellabex.teacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewOrderDbHelper extends SQLiteOpenHelper{
    
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_ORDER_ID = "new_order_id";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    
    public static final String TABLE_NAME = "jpush_message";
    
    private static final String NEW_ORDER_TABLE_CREATE = 
            "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " ("
                + COLUMN_NAME_USER_ID + " TEXT NOT NULL, "
                + COLUMN_NAME_ORDER_ID + " VARCHAR(50) UNIQUE, "
                + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + ");";
    
    public NewOrderDbHelper(Context context) {
        // The database file name and version 1 are fixed here, and onUpgrade does nothing.
        super(context, getNewOrderDatabaseName(), null, 1);
    }
    
    public static String getNewOrderDatabaseName(){
        //拼写 未处理的新消息的数据库名字
        return "new_order_1.db";
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NEW_ORDER_TABLE_CREATE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
