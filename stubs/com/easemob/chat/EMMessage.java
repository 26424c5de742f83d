package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK's message: a text message between two chat accounts, with
 * the time it was sent and whether its receiver has read it.
 */
public class EMMessage {
	private final String mFrom;
	private final String mTo;
	private final String mText;
	private final long mMsgTime;
	private boolean mUnread;

	EMMessage(String from, String to, String text, boolean unread) {
		mFrom = from;
		mTo = to;
		mText = text;
		mMsgTime = System.currentTimeMillis();
		mUnread = unread;
	}

	public String getFrom() {
		return mFrom;
	}

	public String getTo() {
		return mTo;
	}

	public String getText() {
		return mText;
	}

	/** 发送时间(毫秒). */
	public long getMsgTime() {
		return mMsgTime;
	}

	public synchronized boolean isUnread() {
		return mUnread;
	}

	synchronized void setUnread(boolean unread) {
		mUnread = unread;
	}
}
