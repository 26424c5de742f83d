/*
 * Stand-in for the JPush push service SDK's JPushLocalNotification: own code written from the app's callers.
 */
package cn.jpush.android.data;

/** 本地通知 */
public class JPushLocalNotification {
	private long mBuilderId;
	private String mContent;
	private String mTitle;
	private long mNotificationId;
	private long mBroadcastTime;
	private String mExtras;

	public long getBuilderId() { return mBuilderId; }
	public void setBuilderId(long builderId) { mBuilderId = builderId; }
	public String getContent() { return mContent; }
	public void setContent(String content) { mContent = content; }
	public String getTitle() { return mTitle; }
	public void setTitle(String title) { mTitle = title; }
	public long getNotificationId() { return mNotificationId; }
	public void setNotificationId(long notificationId) { mNotificationId = notificationId; }
	/** 触发时间(毫秒时间戳) */
	public long getBroadcastTime() { return mBroadcastTime; }
	public void setBroadcastTime(long broadcastTime) { mBroadcastTime = broadcastTime; }
	/** 附加字段(JSON) */
	public String getExtras() { return mExtras; }
	public void setExtras(String extras) { mExtras = extras; }
}
