/*
 * Keeps the unhandled new-order ids of the signed-in user in the database that NewOrderDbHelper
 * opens. The class is a lazily created singleton, and initializat must run with a context before
 * put, get or remove, because those methods call the helper straight away. Each data method is
 * synchronized on the instance. Each one opens the database, scopes its statement to the current
 * user id read from BaseApplication, and closes the database again before returning.
 */
package com.vellabex.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vellabex.teacher.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储 未处理新消息  
 */
public class NewOrderManage {
    /**
     * Set once by initializat. Later calls keep the first helper, even when they pass another
     * context.
     */
    private NewOrderDbHelper mNewOrderDbHelper;
    
    private static NewOrderManage instance;
    
    public void initializat(Context context){
        if(mNewOrderDbHelper == null){
            mNewOrderDbHelper = new NewOrderDbHelper(context);
        }
    }
    
    /**
     * 获取实例
     */
    public static NewOrderManage getInstance() {
        if (instance == null) {
            instance = new NewOrderManage();
        }
        return instance;
    }
    
    
    /**
     * 新增 未处理消息
     */
    public synchronized void put(String data) {
        SQLiteDatabase mSqLiteDatabase = mNewOrderDbHelper.getWritableDatabase();
        // A null or empty id is ignored. The id is trimmed first, so " 12 " is stored as "12".
        // SQLiteDatabase.insert reports a failed insert, such as a repeated id, through its return
        // value, and this method does not check it.
        if (mSqLiteDatabase.isOpen() && !TextUtils.isEmpty(data)) {
            ContentValues values = new ContentValues();
            values.put(NewOrderDbHelper.COLUMN_NAME_ORDER_ID, data.trim());
            values.put(NewOrderDbHelper.COLUMN_NAME_USER_ID, BaseApplication.getInstance().getMyUserInfo().getId());
            mSqLiteDatabase.insert(NewOrderDbHelper.TABLE_NAME, null, values);
            mSqLiteDatabase.close();
        }
    }
    
    /**
     * 获取未处理消息
     */
    public synchronized List<String> get() {
        // If the database is not open, an empty list is returned rather than null.
        SQLiteDatabase mSqLiteDatabase = mNewOrderDbHelper.getReadableDatabase();
        List<String> mLists = new ArrayList<String>();
        if (mSqLiteDatabase.isOpen()) {
            Cursor cursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + NewOrderDbHelper.TABLE_NAME + " WHERE "
                + NewOrderDbHelper.COLUMN_NAME_USER_ID + " = ? "
                + ";", new String[] {BaseApplication.getInstance().getMyUserInfo().getId()});

            // Only the order id column is read from each row, and the ids are added in the order
            // the query returns them.
            while (cursor.moveToNext()) {
                mLists.add(cursor.getString(cursor.getColumnIndex(NewOrderDbHelper.COLUMN_NAME_ORDER_ID)));
            }
            cursor.close();
            mSqLiteDatabase.close();
            return mLists;
        }
        return mLists;
    }
    
    /**
     * 移除多条未处理消息
     * @param data
     */
    public synchronized void remove(List<String> data){
        SQLiteDatabase mSqLiteDatabase = mNewOrderDbHelper.getWritableDatabase();
        if (mSqLiteDatabase.isOpen()) {
            // All the deletes share one transaction. If any delete throws, the catch swallows it,
            // setTransactionSuccessful is skipped, and endTransaction rolls back every delete in
            // the list.
            mSqLiteDatabase.beginTransaction();
            try {
                // A null list throws inside the try, so it is swallowed in the same way and
                // nothing is deleted.
                for (String key : data) {
                    mSqLiteDatabase.delete(NewOrderDbHelper.TABLE_NAME, 
                            NewOrderDbHelper.COLUMN_NAME_ORDER_ID + " = ? AND "
                            + NewOrderDbHelper.COLUMN_NAME_USER_ID + " = ? "
                            + ";", new String[] {
                        key, BaseApplication.getInstance().getMyUserInfo().getId()
                    });
                }
                mSqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {} finally {
                mSqLiteDatabase.endTransaction();
                mSqLiteDatabase.close();
            }
        }
    }
    
    
    /**
     * 移除 未处理消息
     * @param orderId
     */
    public synchronized void remove(String orderId) {
        SQLiteDatabase mSqLiteDatabase = mNewOrderDbHelper.getWritableDatabase();
        if (mSqLiteDatabase.isOpen()) {
            try {
                // A row is removed only if both the order id and the current user id match. An id
                // that is not stored changes nothing, and any exception is swallowed.
                mSqLiteDatabase.delete(NewOrderDbHelper.TABLE_NAME, NewOrderDbHelper.COLUMN_NAME_ORDER_ID + " = ? AND "
                        + NewOrderDbHelper.COLUMN_NAME_USER_ID + " = ? "
                        + ";", new String[] {
                    orderId, BaseApplication.getInstance().getMyUserInfo().getId()
                });
            } catch (Exception e) {} finally {
                mSqLiteDatabase.close();
            }
        }
    }

}
