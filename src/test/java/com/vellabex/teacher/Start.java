/*
 * Runs the whole app from its launcher activity with the test server as proxy and logs what a user
 * would see. Each loop pass advances the main looper by 100 ms and sleeps 20 ms of real time so
 * network replies can arrive. It then prints new toasts, prints the current screen's text when it
 * changes, and replaces the controller whenever the current activity starts another. The loop ends
 * after 30 seconds of wall time or after GUIDE_STEPS passes on the guide page, and the server is
 * stopped in finally either way.
 */
package com.vellabex.teacher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.TeacherServer;

/**
 * 启动：服务端替身运行时，从清单的启动入口打开应用，让应用自己的定时和网络回复推进，
 * 跟随应用启动的界面，并打印每个界面上显示的文字。到引导页或30秒后结束。
 * 运行：mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Wall-clock limit, checked against System.currentTimeMillis rather than looper time.
	 */
	private static final long LIMIT_MS = 30000;
	/** 到达引导页后再运行的步数(每步主线程时间100毫秒) */
	private static final int GUIDE_STEPS = 30;

	@Test
	public void start() throws Exception {
		TeacherServer server = TeacherServer.start();
		server.useAsProxy();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
			// get(0) takes the first launcher match and throws when the manifest declares none.
			ActivityInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
			intent.setComponent(new ComponentName(launcher.packageName, launcher.name));
			ActivityController<? extends Activity> controller = launch(intent);
			String shown = null;
			// toasts holds the toast count already printed, so only newer toasts are logged.
			int toasts = 0, guideSteps = 0;
			long end = System.currentTimeMillis() + LIMIT_MS;
			while (System.currentTimeMillis() < end && guideSteps < GUIDE_STEPS) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
				Activity activity = controller.get();
				// Only the latest toast is printed, even if several appeared in one pass.
				if (ShadowToast.shownToastCount() > toasts) {
					toasts = ShadowToast.shownToastCount();
					System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
				}
				String screen = screen(activity);
				if (!screen.equals(shown)) {
					System.out.println(screen);
					shown = screen;
				}
				Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
				if (next != null) {
					// The old activity is paused and stopped as if hidden behind the next one; it
					// is destroyed only if it finished itself, otherwise its controller is simply
					// dropped.
					controller.pause().stop();
					if (activity.isFinishing()) {
						controller.destroy();
					}
					controller = launch(next);
					// Clearing shown makes the first screen of the new activity print.
					shown = null;
				} else if ("NewGuideActivity".equals(activity.getClass().getSimpleName())) {
					guideSteps++;
				}
			}
		} finally {
			server.stop();
		}
	}

	private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		// The started intent must name its component explicitly, because the class is loaded from
		// that name.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("[start] " + cls.getName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** 界面名及其可见的文字 */
	private static String screen(Activity activity) {
		StringBuilder text = new StringBuilder("[screen] " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void texts(View view, StringBuilder text) {
		// GONE and INVISIBLE views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Each text goes on its own indented line; an empty field shows its hint in
			// parentheses instead, and a view with neither adds nothing.
			if (tv.getText().length() > 0) {
				text.append("\n    ").append(tv.getText());
			} else if (tv.getHint() != null && tv.getHint().length() > 0) {
				text.append("\n    (").append(tv.getHint()).append(')');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), text);
			}
		}
	}
}
