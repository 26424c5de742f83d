/*
 * Wraps the private "config" SharedPreferences file: getConfig exposes it for reads and edits, and
 * clearConfig removes every key with a synchronous commit.
 */
package com.vellabex.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp帮助类
 */
public class ShareConfigUtil {
	private SharedPreferences shared; 
	private Context context; 
	
	public ShareConfigUtil(Context context){
		this.context = context;
		shared = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	public SharedPreferences getConfig(){
		return shared;
	}
	
	public void clearConfig(){
		shared.edit().clear().commit();
	}
}
