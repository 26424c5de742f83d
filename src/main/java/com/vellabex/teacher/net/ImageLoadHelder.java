package com.vellabex.teacher.net;

import android.content.Context;
import android.view.View;

import com.vellabex.teacher.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;

/** 图片Bitmap处理帮助类 */
public class ImageLoadHelder {
    private BitmapUtils mBitmapUtils;
    private static ImageLoadHelder mImageLoadHelder;
    private String diskCachePath;

    public BitmapUtils getmBitmapUtils() {
        return mBitmapUtils;
    }

    /**
     * Bitmaps are cached under the app's external cache directory (the internal one while external
     * storage is unavailable), with a 6000 ms connect timeout and both memory and disk caching on.
     */
    private ImageLoadHelder(Context context) {
        File cacheDir = context.getExternalCacheDir();
        diskCachePath = (cacheDir != null ? cacheDir : context.getCacheDir()).getAbsolutePath();
        mBitmapUtils = new BitmapUtils(context, diskCachePath);
        mBitmapUtils.configDefaultConnectTimeout(6000);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_loading);// 设置正在加载时显示的图片
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.temp2); // 设置加载失败时显示的图片
        mBitmapUtils.configDiskCacheEnabled(true); // 设置是否开启磁盘缓存 默认为开启
        mBitmapUtils.configMemoryCacheEnabled(true);// 设置是否开启内存缓存 默认为开启
    }

    /**
     * Lazily creates one shared instance. The context passed on the first call fixes the disk
     * cache directory, and later contexts are ignored.
     */
    public static ImageLoadHelder getInstance(Context context) {
        if (mImageLoadHelder == null) {
            mImageLoadHelder = new ImageLoadHelder(context);
            return mImageLoadHelder;
        } else {
            return mImageLoadHelder;
        }
    }

    public void load(View container, String uri) {
        mBitmapUtils.display(container, uri);
    }

    public void load(View container, String uri, BitmapLoadCallBack<View> callBack) {
        mBitmapUtils.display(container, uri, callBack);
    }

    /**
     * Returns the cache path set in the constructor.
     */
    public String getPath() {
        if (diskCachePath != null) {
            return diskCachePath;
        } else {
            return null;
        }
    }

}
