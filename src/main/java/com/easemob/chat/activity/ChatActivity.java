package com.easemob.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天界面: 与一个好友的会话. 启动时带String参数HX_account, headUri, friendId, friendName.
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
	private TextView tvBack;
	private TextView tvTitle;
	private ListView mListView;
	private EditText etMessage;
	private Button btnSend;

	private String mHXAccount;
	private EMConversation mConversation;
	private List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;
	/**
	 * Shared by every row. The pattern has no year, so a message sent at 09:05 on 3 March shows as
	 * "03-03 09:05" in any year.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_chat);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mListView = (ListView) findViewById(R.id.lv_chat);
		etMessage = (EditText) findViewById(R.id.et_message);
		btnSend = (Button) findViewById(R.id.btn_send);
	}

	@Override
	public void initDatas() {
		// Both mHXAccount and the title come from the extras, so the activity must be started with
		// a bundle.
		Bundle bundle = getIntent().getExtras();
		mHXAccount = bundle.getString("HX_account");
		String friendName = bundle.getString("friendName");
		tvTitle.setText(TextUtils.isEmpty(friendName) ? mHXAccount : friendName);
		// 好友没有聊天账号或尚未登录聊天服务器时不能聊天
		if (TextUtils.isEmpty(mHXAccount) || EMChatManager.getInstance().getCurrentUser() == null) {
			toToast("暂时无法聊天");
			finish();
			return;
		}
		// Reached only with a non-empty account and a logged-in user. refresh and onEvent rely on
		// mConversation and mAdapter being set here.
		mConversation = EMChatManager.getInstance().getConversation(mHXAccount);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initLists() {
		tvBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so only these two react.
		if (v == tvBack) {
			finish();
		} else if (v == btnSend) {
			String text = etMessage.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				toToast("消息不能为空");
				return;
			}
			// refresh reads the sent message back from the conversation. The box is cleared only
			// when the text was not blank.
			EMChatManager.getInstance().sendTextMessage(mHXAccount, text);
			etMessage.setText("");
			refresh();
		}
	}

	/**
	 * 在前台时才收听新消息, 回到前台时补上期间到达的消息.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only new-message events are delivered, and only while this screen is in front.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		refresh();
	}

	@Override
	protected void onPause() {
		// Unregistered before super, so no event reaches a paused screen.
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onPause();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = event.getData();
		// Messages from anyone other than this friend are ignored. The friend's own messages
		// reload the whole list.
		if (message != null && mHXAccount.equals(message.getFrom())) {
			refresh();
		}
	}

	/**
	 * 重新读取会话消息并全部标为已读, 滚到最后一条.
	 */
	private void refresh() {
		// Marking read first means every refresh of this screen zeroes the conversation's unread
		// count.
		mConversation.markAllMessagesAsRead();
		mMessages.clear();
		mMessages.addAll(mConversation.getAllMessages());
		mAdapter.notifyDataSetChanged();
		// Jumps to the newest message, which is the last in the list.
		mListView.setSelection(mMessages.size() - 1);
	}

	/**
	 * 消息列表: 第一行是内容, 第二行是发送人和时间; 自己发的靠右.
	 */
	private class MessageAdapter extends ArrayAdapter<EMMessage> {
		public MessageAdapter() {
			// The adapter is backed by mMessages itself, so refresh must call notifyDataSetChanged
			// after refilling it.
			super(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, mMessages);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			EMMessage message = getItem(position);
			// Any sender other than the friend counts as this user.
			boolean mine = !mHXAccount.equals(message.getFrom());
			TextView tvText = (TextView) view.findViewById(android.R.id.text1);
			TextView tvInfo = (TextView) view.findViewById(android.R.id.text2);
			tvText.setText(message.getText());
			// The friend is labelled with the title text: friendName, or the account when
			// friendName is empty.
			tvInfo.setText((mine ? "我" : tvTitle.getText()) + "  " + mDateFormat.format(new Date(message.getMsgTime())));
			tvText.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			tvInfo.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			return view;
		}
	}
}
