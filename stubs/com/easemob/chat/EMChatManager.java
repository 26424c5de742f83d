package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's chat manager: a small chat service kept in memory. It holds
 * the accounts (an account's first login sets its password), each account's conversations keyed
 * by the other account, and the event listeners, which it tells of new and sent messages on the
 * main looper. {@link #receiveMessage} is the way in for messages from other accounts, as the
 * chat server would deliver them.
 */
public class EMChatManager {
	private static EMChatManager mInstance;

	private final Map<String, String> mPasswords = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> mListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mCurrentUser;

	public static synchronized EMChatManager getInstance() {
		if (mInstance == null) {
			mInstance = new EMChatManager();
		}
		return mInstance;
	}

	/**
	 * 登录聊天服务器. 账号第一次登录时记下密码, 之后密码须一致.
	 * @return 登录成功与否
	 */
	public synchronized boolean login(String username, String password) {
		if (username == null || username.length() == 0 || password == null) {
			return false;
		}
		// An account not seen before is accepted here and its password kept; the Easemob server
		// rejects accounts never registered, and its login reports through an EMCallBack rather
		// than a return value.
		String known = mPasswords.get(username);
		if (known != null && !known.equals(password)) {
			return false;
		}
		mPasswords.put(username, password);
		mCurrentUser = username;
		return true;
	}

	/** 当前登录的账号, 未登录时为null. */
	public synchronized String getCurrentUser() {
		return mCurrentUser;
	}

	/** 当前账号的全部会话(以对方账号为键), 未登录时为空. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		if (mCurrentUser == null) {
			return new HashMap<String, EMConversation>();
		}
		return new HashMap<String, EMConversation>(conversations());
	}

	/** 与某账号的会话, 没有时新建. 须先登录. */
	public synchronized EMConversation getConversation(String username) {
		Map<String, EMConversation> conversations = conversations();
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** 当前账号全部未读消息数. */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** 发送文本消息给某账号; 监听者收到EventDeliveryAck. 须先登录. */
	public EMMessage sendTextMessage(String to, String text) {
		EMMessage message;
		synchronized (this) {
			message = new EMMessage(loggedIn(), to, text, false);
			getConversation(to).addMessage(message);
		}
		notifyListeners(EMNotifierEvent.Event.EventDeliveryAck, message);
		return message;
	}

	/**
	 * 服务器投递一条来自from的文本消息给当前账号(未读); 监听者收到EventNewMessage. 须先登录.
	 */
	public EMMessage receiveMessage(String from, String text) {
		EMMessage message;
		synchronized (this) {
			message = new EMMessage(from, loggedIn(), text, true);
			getConversation(from).addMessage(message);
		}
		notifyListeners(EMNotifierEvent.Event.EventNewMessage, message);
		return message;
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		mListeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		mListeners.remove(listener);
	}

	/** Posts to the main looper; listeners are looked up when the post runs. */
	private void notifyListeners(final EMNotifierEvent.Event type, EMMessage message) {
		final EMNotifierEvent event = new EMNotifierEvent(type, message);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<EMEventListener> listeners = new ArrayList<EMEventListener>();
				synchronized (EMChatManager.this) {
					for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : mListeners.entrySet()) {
						if (entry.getValue().contains(type)) {
							listeners.add(entry.getKey());
						}
					}
				}
				for (EMEventListener listener : listeners) {
					listener.onEvent(event);
				}
			}
		});
	}

	private String loggedIn() {
		if (mCurrentUser == null) {
			throw new IllegalStateException("not logged in");
		}
		return mCurrentUser;
	}

	private Map<String, EMConversation> conversations() {
		Map<String, EMConversation> conversations = mConversations.get(loggedIn());
		if (conversations == null) {
			conversations = new HashMap<String, EMConversation>();
			mConversations.put(mCurrentUser, conversations);
		}
		return conversations;
	}
}
