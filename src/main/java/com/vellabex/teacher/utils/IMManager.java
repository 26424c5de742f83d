/*
 * Static wrappers, with no state of their own, over the EMChatManager singleton, DemoDBManager and
 * UserUtils. LinkManFragment calls saveContactList each time a friend list arrives.
 */
package com.vellabex.teacher.utils;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.db.DemoDBManager;
import com.easemob.kewaimiao.utils.UserUtils;
import com.vellabex.teacher.info.FriendInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 环信聊天的入口: 初始化, 登录, 会话列表, 未读数和联系人.
 */
public class IMManager {
	private static final String TAG = "IMManager";

	/**
	 * 应用启动时调用: 打开本地联系人库.
	 */
	public static void initOnCreateApplication(Context context) {
		DemoDBManager.getInstance().onInit(context);
	}

	/**
	 * 登录聊天服务器, 失败只记日志.
	 */
	public static void login(Context context, String account, String pwd) {
		// A failed login is only logged; the caller gets no result and cannot tell whether the
		// session is open.
		if (!EMChatManager.getInstance().login(account, pwd)) {
			Log.e(TAG, "登录聊天服务器失败: " + account);
		}
	}

	/**
	 * @return 当前账号全部未读消息数
	 */
	public static int getUnreadMessageCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * @return 有消息的会话, 最近的在前
	 */
	public static List<EMConversation> loadConversationsWithRecentChat() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Empty conversations are dropped before sorting because the comparator reads each
			// conversation's last message.
			if (conversation.getMsgCount() > 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				// Arguments are reversed for newest first: with last-message times 100 and 200,
				// the conversation at 200 comes first.
				return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
			}
		});
		return list;
	}

	/**
	 * 保存好友为聊天联系人.
	 */
	public static void saveContactList(Context context, List<FriendInfo> contactList) {
		UserUtils.saveContactList(context, contactList);
	}
}
