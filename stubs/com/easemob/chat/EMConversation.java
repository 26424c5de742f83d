package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK's conversation: the messages the logged-in account has
 * exchanged with one other account, oldest first.
 */
public class EMConversation {
	private final String mUserName;
	private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		mUserName = userName;
	}

	/** 对方的环信账号. */
	public String getUserName() {
		return mUserName;
	}

	/** 全部消息的副本, 按时间先后. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(mMessages);
	}

	/** 最后一条消息, 没有消息时为null. */
	public synchronized EMMessage getLastMessage() {
		return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return mMessages.size();
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : mMessages) {
			if (message.isUnread()) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : mMessages) {
			message.setUnread(false);
		}
	}

	synchronized void addMessage(EMMessage message) {
		mMessages.add(message);
	}
}
