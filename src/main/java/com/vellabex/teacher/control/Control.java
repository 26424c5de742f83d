/*
 * Routes network requests through one shared object. A screen posts a Message to handler(), with a
 * request code as what and a NetworkInfo as obj, and the handler sends that info's params as a
 * UTF-8 form body by POST to its uri. When the message is handled, the code picks the screen that
 * will get the reply, using Controls.getActivityName and the application's activity lookup. The
 * reply, success or failure, then goes to that screen's onNetworkResult together with the code.
 * The HTTP client and the handler are created once and shared by all callers.
 */
package com.vellabex.teacher.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.base.BaseApplication;
import com.vellabex.teacher.dialog.ProgressDialog;
import com.vellabex.teacher.info.NetworkInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

@SuppressLint("HandlerLeak")
public final class Control {
	
	private final Context mContext;
	private final BaseApplication mApplication;
	
	protected BaseActivity mBaseActivity;
	protected int mCurrentControls = Controls.CONTROLS_DEFAULT;
	
	private final HttpUtils mHttpClient;
	private static volatile Control mControl;
	
	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that first calls
	 * registetInstance; that thread must have one, normally the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mCurrentControls = msg.what;
			// Both fields must be set before the listener below is built, because it copies them
			// when created; for example, code 50 picks the screen named LoginActivity.
			mBaseActivity = mApplication.getActivity(Controls.getActivityName(mCurrentControls));
			
			NetworkInfo mNetworkInfo = (NetworkInfo)msg.obj;
			RequestParams mRequestParams = new RequestParams("utf-8");
			mRequestParams.addBodyParameter(mNetworkInfo.params);
			mHttpClient.send(HttpRequest.HttpMethod.POST, mNetworkInfo.uri, mRequestParams, new HttpClientListener());
		}
	};

	private Control(Context context) {
		mContext = context;
		// Only the first caller's context is kept, and its application context must be a
		// BaseApplication or this cast throws.
		mApplication = (BaseApplication) mContext.getApplicationContext();
		// Connection and socket timeouts are both 6000 ms.
		mHttpClient = new HttpUtils(1000 * 6);
		mHttpClient.configSoTimeout(1000 * 6);
	}

	/**
	 * Double-checked locking on the volatile field creates a single instance; contexts passed on
	 * later calls are ignored.
	 */
	public static Control registetInstance(Context context) {
		if (mControl == null) {
			synchronized(Control.class) {
				if(mControl == null) {
					mControl = new Control(context);
				}
			}
		}
		return mControl;
	}
	
	public synchronized Handler handler() {
		return mHandler;
	}

	public synchronized HttpUtils httpUtil() {
		return mHttpClient;
	}
	
	private class HttpClientListener extends RequestCallBack<String> {
		// One listener per request: it keeps that request's code and screen, so a later request
		// sent before this reply arrives does not take the reply.
		private final int mControls = mCurrentControls;
		private final BaseActivity mActivity = mBaseActivity;

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
				// An exception thrown by the screen while it handles the reply stops here: the
				// progress dialog is closed and a short toast is shown instead.
				try {
					if(mActivity != null)
						mActivity.onNetworkResult(Controls.ConnectState.Success, mControls, responseInfo.result);
				}catch(Exception e) {
					e.printStackTrace();
					ProgressDialog.closeDialog();
					Log.d("系统异常", e+"");
					Toast.makeText(mContext, "系统异常", Toast.LENGTH_SHORT).show();
				}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
				try {
					if(mActivity != null)
						mActivity.onNetworkResult(Controls.ConnectState.Failure, mControls, msg);
				}catch(Exception e) {
					ProgressDialog.closeDialog();
					Toast.makeText(mContext, "系统异常,请检查网络", Toast.LENGTH_SHORT).show();
				}
		}

	}
}
