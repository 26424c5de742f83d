/*
 * A prompt with a title, a scrollable text body and two buttons, shown through one static shared
 * instance. The listener passed to openDialog is called with STATE_INITIALIZAT at the end of
 * initializat, once all views are found and the title row is hidden. That call is the point at
 * which the caller fills in the texts, buttons and icon through the setters. Button taps call the
 * same listener with STATE_LEFT_BUTTON_LISTENER or STATE_RIGHT_BUTTON_LISTENER. The dialog does
 * not close itself on a tap, so the listener decides when to call closeDialog. The setters use
 * views found in initializat and fail if they are called before it.
 */
package com.vellabex.teacher.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseDialog;

/**
 * 描述：公用弹窗
 */
public class PublicPromptDialog extends BaseDialog {
    
    /**
     * There is one shared instance. The listener given at creation is kept until closeDialog
     * clears the instance or a call from another context makes a new one; until then listeners
     * passed to later calls are ignored.
     */
    private static PublicPromptDialog mDialog;
    /**
     * These are the state values given to onPublicPromptListener.initPublicPrompt: 0 for setup, 2
     * for a left tap and 3 for a right tap.
     */
    public static final int STATE_INITIALIZAT = 0; // 初始化
    public static final int STATE_LEFT_BUTTON_LISTENER = 2; // 左边按钮
    public static final int STATE_RIGHT_BUTTON_LISTENER = 3; // 右边按钮
    private onPublicPromptListener mListener;
    private View mTitleLayout;
    private TextView mTitleTV;
    private ImageView mTitleIconIV;
    private TextView mContentTV;
    private Button mButton1;
    private Button mButton2;
    private View mLineView;

    public PublicPromptDialog(Context context, onPublicPromptListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    public void initializat(Bundle savedInstanceState) {
        setScreenScale(6, 0);
        setContentView(R.layout.dialog_public_prompt_item);
        mTitleLayout = findViewById(R.id.title_layout);
        mTitleTV = (TextView)this.findViewById(R.id.title_textview);
        mTitleIconIV = (ImageView)this.findViewById(R.id.title_icon_imageview);
        mButton1 = (Button)this.findViewById(R.id.left_button_cancel);
        mButton2 = (Button)this.findViewById(R.id.right_button_confirm);
        mContentTV = (TextView)this.findViewById(R.id.content_textview);
        mLineView = this.findViewById(R.id.view1);
        // The title row stays hidden until setIcon or one of the setTitle methods is called.
        mTitleLayout.setVisibility(View.GONE);
        // The body text scrolls inside its view when it is longer than the space available.
        mContentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        mButton1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The callback receives the static mDialog, which is this object when the
                    // dialog was opened through openDialog.
                    mListener.initPublicPrompt(mDialog, STATE_LEFT_BUTTON_LISTENER);
                }
            }
        });
        
        mButton2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.initPublicPrompt(mDialog, STATE_RIGHT_BUTTON_LISTENER);
                }
            }
        });
        
        if (mListener != null) {
            // The listener configures the dialog here, so any setter it calls acts on views that
            // already exist.
            mListener.initPublicPrompt(mDialog, STATE_INITIALIZAT);
        }
        
    }
    
    @Override
    public void onClick(View v) {
    }
    

    public static synchronized void openDialog(Context context, onPublicPromptListener listener) {
        // Contexts are compared by reference. While the same context is used, the first listener
        // is kept.
        if (mDialog == null || mDialog.mContext != context) {
            mDialog = new PublicPromptDialog(context, listener);
            mDialog.setCancelable(false);
        }
        
        mDialog.show();
        // The window animation is set after show, on the window of the shared instance.
        mDialog.getWindow().setWindowAnimations(R.style.PublicDialogStyle);
    }


    /**
     * Although this is an instance method, it dismisses and clears the static shared dialog.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    // 页面停止关闭弹窗
    @Override
    protected void onStop() {
        closeDialog();
        super.onStop();
    }
    

    /**
     * 设置图标
     * @param idRes
     */
    public void setIcon(int idRes){
        // Setting an icon also reveals the title row, which starts out hidden.
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleIconIV.setVisibility(View.VISIBLE);
        mTitleIconIV.setImageResource(idRes);
    }
    
    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleTV.setVisibility(View.VISIBLE);
        mTitleTV.setText(title);
    }
    
    @Override
    public void setTitle(int titleId){
        // Resolves the string from mContext and passes it to the String overload, so the title row
        // is revealed in the same way.
        setTitle(mContext.getResources().getString(titleId));
    }
    
    /**
     * 设置内容
     * @param content
     */
    public void setContent(String content){
        mContentTV.setText(content);
    }
    
    public void setLeftButtonName(String lName){
        mButton1.setText(lName);
    }
    
    public void setRightButtonName(String rName){
        mButton2.setText(rName);
    }
    
    // 设置左边按钮颜色
    public void setLeftButtonBackgroundColor(int color){
        mButton1.setBackgroundColor(color);
    }
    
    
    // 设置左边背景
    public void setLeftButtonBackgroundResource(int idRes){
        mButton1.setBackgroundResource(idRes);
    }
    
    // 设置左边文字
    public void setLeftButtonText(String text){
        // This does the same thing as setLeftButtonName.
        mButton1.setText(text);
    }
    
    public void setLeftButtonTextColor(int color){
        mButton1.setTextColor(color);
    }
    
    
    
    // 设置右边背景颜色
    public void setRightButtonBackgroundColor(int color){
        mButton2.setBackgroundColor(color);
    }
    
    
    // 设置右边背景
    public void setRightButtonBackgroundResource(int idRes){
        mButton2.setBackgroundResource(idRes);
    }
    
    // 设置右边文字
    public void setRightButtonText(String text){
        mButton2.setText(text);
    }
    
    public void setRightButtonTextColor(int color){
        mButton2.setTextColor(color);
    }
    
    // 隐藏取消按钮
    public void hideLeftButton(){
        mButton1.setVisibility(View.GONE);
        // Hiding either button also hides the divider view between them.
        mLineView.setVisibility(View.GONE);
    }
    
    // 隐藏确认按钮
    public void hideRightButton(){
        mButton2.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
    }
    
    /**
     * Gives callers direct access to the body TextView for styling beyond setContent.
     */
    public TextView getContentView(){
        return mContentTV;
    }
    
    /**
     * 选择结果
     */
    public interface onPublicPromptListener{
        public void initPublicPrompt(PublicPromptDialog dialog, int state);
        
    }
}
