/*
 * Stand-in for the xUtils 2.x BitmapUtils image loader: own code written from the app's callers. The loading is
 * handed on to Picasso 2.5.2, which keeps its own memory cache and its own HTTP disk cache and timeouts.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.LinkedHashSet;
import java.util.Set;

/** 图片加载(交给 Picasso) */
public class BitmapUtils {
	private final Context mContext;
	private int mLoadingImage;
	private int mLoadFailedImage;
	private boolean mDiskCacheEnabled = true;
	private boolean mMemoryCacheEnabled = true;
	/** 显示过的地址, clearCache 时从内存缓存中清除 */
	private final Set<String> mUris = new LinkedHashSet<String>();

	/** @param diskCachePath not used: Picasso keeps its disk cache in the app's cache directory */
	public BitmapUtils(Context context, String diskCachePath) {
		mContext = context;
	}

	/** Not used: Picasso's downloader keeps its own connect timeout. */
	public void configDefaultConnectTimeout(int connectTimeout) {
	}

	public void configDefaultLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		mLoadFailedImage = resId;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		mDiskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		mMemoryCacheEnabled = enabled;
	}

	/** 加载图片到 ImageView(container 须是 ImageView) */
	public void display(View container, String uri) {
		mUris.add(uri);
		RequestCreator request = Picasso.with(mContext).load(uri);
		if (mLoadingImage != 0) request.placeholder(mLoadingImage);
		if (mLoadFailedImage != 0) request.error(mLoadFailedImage);
		if (!mMemoryCacheEnabled) request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
		if (!mDiskCacheEnabled) request.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
		// A container that is not an ImageView throws ClassCastException here; xUtils sets such a
		// view's background instead.
		request.into((ImageView) container);
	}

	/** No caller passes a callback, and BitmapLoadCallBack has no members: this loads as display(View, String). */
	public void display(View container, String uri, BitmapLoadCallBack<View> callBack) {
		display(container, uri);
	}

	/** Drops the displayed images from Picasso's memory cache (the only cache Picasso lets one clear). */
	public void clearCache() {
		// xUtils' clearCache also empties its disk cache; Picasso's HTTP disk cache is left as it
		// is here.
		Picasso picasso = Picasso.with(mContext);
		for (String uri : mUris) {
			if (uri != null) picasso.invalidate(uri);
		}
		mUris.clear();
	}
}
