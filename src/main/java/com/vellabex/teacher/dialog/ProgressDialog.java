/*
 * Shows a non-cancellable loading animation across the full screen width, anchored to the bottom,
 * through one static shared instance. openDialog creates or reuses that instance and shows it.
 * closeDialog dismisses it and clears the reference, and both onStop and the back key go through
 * closeDialog.
 */
package com.vellabex.teacher.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseDialog;
import com.vellabex.teacher.custom.GifView;

/**
 * 描述：进度弹窗
 */
public class ProgressDialog extends BaseDialog {
    
    /**
     * There is one shared instance. openDialog reuses it until closeDialog clears it, or makes a
     * new one when called with another context.
     */
    private static ProgressDialog mDialog;
    private GifView gifview;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void initializat(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_progress_item);
        this.gifview = (GifView)this.findViewById(R.id.gifview);
        // The GifView plays the raw loading_bg resource.
        this.gifview.setMovieResource(R.raw.loading_bg);
        
        initViews();
    }
    
    private void initViews(){

        getWindow().findViewById(android.R.id.content).getTop();
        DisplayMetrics mMetrics = getContext().getResources().getDisplayMetrics();
        int width = mMetrics.widthPixels;
        // The width is the screen width in pixels, and the height fills the parent.
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.BOTTOM);
    }
    
    @Override
    public void onClick(View v) {
    }

    public static synchronized void openDialog(Context context) {
        // The contexts are compared by reference, so calling from another screen builds a fresh
        // dialog bound to that context.
        if (mDialog == null || mDialog.mContext != context) {
            mDialog = new ProgressDialog(context);
            mDialog.setCancelable(false);
        }
        
        mDialog.show();
        
    }

    public static boolean isOpen() {
        
        // mDialog is null before the first openDialog and after closeDialog.
        return mDialog != null && mDialog.isShowing();
    }


    public static void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // The reference is cleared only when the dialog was showing. Clearing it makes the
            // next openDialog build a new instance.
            mDialog = null;
        }
    }

    // 页面停止关闭弹窗
    @Override
    protected void onStop() {
        closeDialog();
        super.onStop();
    }

    // 实现back键消失弹窗
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isOpen checks the static instance, not necessarily this object.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isOpen()) {
            closeDialog();
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
