/*
 * Tests chat through the main screen and the contacts screen. An incoming message raises the
 * unread badge. The conversation list shows the message and opens ChatActivity with the friend's
 * account, avatar, id and name extras. Sending from the chat adds rows and updates the list.
 * Server friends must appear in contacts and be saved as chat contacts, and UserDao's save,
 * replace and delete rules are checked.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.activity.ChatActivity;
import com.easemob.kewaimiao.db.UserDao;
import com.easemob.kewaimiao.domain.User;
import com.easemob.kewaimiao.utils.UserUtils;
import com.vellabex.teacher.info.FriendInfo;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** 聊天：会话列表、收到消息的角标、聊天界面发消息；联系人进入聊天；联系人表的保存规则 */
public class ChatTest extends AppTest {

	/** 列表的一行(像列表那样由适配器建出) */
	private static View row(ListView list, int position) {
		// Builds the row through the adapter as the ListView would, so no layout pass is needed.
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(ListView list, int position) {
		// The position doubles as the item id.
		list.performItemClick(row(list, position), position, position);
	}

	@Test
	public void incomingMessageRaisesBadgeAndOpensChat() throws Exception {
		FriendInfo friend = new FriendInfo();
		friend.setHX_account("s3001");
		friend.setUserName("李明");
		friend.setUserImg("s3001.png");
		friend.setFriend_id("3001");
		// The sender is saved as a contact first, so the conversation can show a name rather than
		// a bare account.
		UserUtils.saveContactList(app, Collections.singletonList(friend));
		signIn(TEACHER);
		MainActivity main = openMain();
		// Injects a message; idling the looper then runs the UI updates it posted.
		EMChatManager.getInstance().receiveMessage("s3001", "老师好");
		ShadowLooper.idleMainLooper();
		// The badge is searched for from the chat button's parent, tying it to that button.
		View badge = ((View) main.findViewById(R.id.btn_chat).getParent()).findViewById(R.id.unread_msg_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", text(badge, R.id.unread_msg_number));

		main.findViewById(R.id.btn_chat).performClick();
		// Opening the chat tab hides the badge.
		assertEquals(View.GONE, badge.getVisibility());
		ListView list = (ListView) main.findViewById(R.id.listView1_message);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李明", text(row(list, 0), R.id.tv_userName));
		assertEquals("老师好", text(row(list, 0), R.id.tv_connents));

		click(list, 0);
		Intent intent = started(main);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("s3001", intent.getStringExtra("HX_account"));
		assertEquals("s3001.png", intent.getStringExtra("headUri"));
		assertEquals("3001", intent.getStringExtra("friendId"));
		assertEquals("李明", intent.getStringExtra("friendName"));
		ChatActivity chat = launch(ChatActivity.class, intent.getExtras());
		assertEquals("李明", text(chat, R.id.tv_title));
		ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals("老师好", text(row(messages, 0), android.R.id.text1));
		// Opening the chat marks its messages read.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

		EditText input = (EditText) chat.findViewById(R.id.et_message);
		// Whitespace-only text counts as empty and adds no row.
		input.setText("  ");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("消息不能为空", toast());
		assertEquals(1, messages.getAdapter().getCount());
		input.setText("你好，周六见");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals("你好，周六见", text(row(messages, 1), android.R.id.text1));
		// A sent message clears the input.
		assertEquals("", input.getText().toString());
		ShadowLooper.idleMainLooper();
		// After the looper idles, the conversation list shows the last message sent.
		assertEquals("你好，周六见", text(row(list, 0), R.id.tv_connents));
	}

	@Test
	public void contactsListServerFriendsAndOpenChat() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		main.findViewById(R.id.iv_linkMan).performClick();
		MyDataActivity contacts = follow(main, MyDataActivity.class);
		assertEquals("联系人", text(contacts, R.id.tv_title));
		JSONArray friends = JSON.parseObject(post("gateway.php?/m/student/show_friend", "tid=1001&port_type=1"))
				.getJSONObject("obj").getJSONArray("student");
		ListView list = (ListView) contacts.findViewById(R.id.lv_linkman);
		// Waits for the background load. Requiring more than one friend makes the click on row 1
		// meaningful.
		waitFor("friends", () -> list.getAdapter().getCount() == friends.size());
		assertTrue(friends.size() > 1);
		for (int i = 0; i < friends.size(); i++) {
			assertEquals(friends.getJSONObject(i).getString("userName"), text(row(list, i), R.id.tv_userName));
		}
		// 好友已存为聊天联系人
		assertEquals(friends.size(), new UserDao(app).getContactList().size());

		// The second row is clicked so that the extras must come from that friend, not the first.
		click(list, 1);
		Intent intent = started(contacts);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(friends.getJSONObject(1).getString("HX_account"), intent.getStringExtra("HX_account"));
		assertEquals(friends.getJSONObject(1).getString("userImg"), intent.getStringExtra("headUri"));
		assertEquals(friends.getJSONObject(1).getString("friend_id"), intent.getStringExtra("friendId"));
		assertEquals(friends.getJSONObject(1).getString("userName"), intent.getStringExtra("friendName"));
	}

	/** 联系人表：整表保存替换旧的，单个保存按账号覆盖，删除移除；不是联系人时只有账号 */
	@Test
	public void contactTableSaveReplaceDelete() {
		UserDao dao = new UserDao(app);
		User a = new User("s1"), b = new User("s2"), c = new User("s3");
		a.setNick("甲");
		b.setNick("乙");
		c.setNick("丙");
		dao.saveContactList(Arrays.asList(a, b));
		// A whole-list save replaces the table, so s1 disappears.
		dao.saveContactList(Arrays.asList(b, c));
		assertEquals(Arrays.asList("s2", "s3"), sorted(dao));
		c.setNick("丙丙");
		c.setKwm_id("3");
		// A single save overwrites the contact with the same account.
		dao.saveContact(c);
		assertEquals("丙丙", dao.getContactList().get("s3").getNick());
		assertEquals("3", dao.getContactList().get("s3").getKwm_id());
		assertEquals(2, dao.getContactList().size());
		dao.deleteContact("s2");
		assertEquals(Arrays.asList("s3"), sorted(dao));
		// A non-contact comes back as a User with only the account set.
		User unknown = UserUtils.getUserInfo(app, "s2");
		assertEquals("s2", unknown.getUsername());
		assertNull(unknown.getNick());
	}

	private static java.util.List<String> sorted(UserDao dao) {
		// A sorted copy, because the map's key order is unspecified.
		java.util.List<String> ids = new java.util.ArrayList<String>(dao.getContactList().keySet());
		Collections.sort(ids);
		return ids;
	}
}
