package com.easemob.kewaimiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.kewaimiao.domain.User;
import com.easemob.kewaimiao.utils.UserUtils;
import com.vellabex.teacher.R;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.custom.SlideView;
import com.vellabex.teacher.info.ChatMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表适配器: 每行是一个SlideView, 显示联系人昵称, 头像, 最后一条消息, 时间和未读数.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<ChatMessageInfo> implements SlideView.OnSlideListener {
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
	private Context mContext;
	private SlideView mLastSlideView;

	public ChatAllHistoryAdapter(Context context, int resource, List<ChatMessageInfo> objects) {
		super(context, resource, objects);
		mContext = context;
	}

	/**
	 * @return 最后滑动的行, 还没有时为null
	 */
	public SlideView getLastSlideView() {
		return mLastSlideView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are always SlideViews, because this method returns nothing else.
		SlideView slideView = (SlideView) convertView;
		ViewHolder viewHolder;
		if (slideView == null) {
			View content = View.inflate(mContext, R.layout.row_chat_history, null);
			slideView = new SlideView(mContext);
			slideView.setContentView(content);
			slideView.setOnSlideListener(this);
			viewHolder = new ViewHolder();
			viewHolder.ivAvatar = (CircleImageView) content.findViewById(R.id.iv_head);
			viewHolder.tvName = (TextView) content.findViewById(R.id.tv_userName);
			viewHolder.tvMessage = (TextView) content.findViewById(R.id.tv_connents);
			viewHolder.tvTime = (TextView) content.findViewById(R.id.tv_time);
			viewHolder.tvUnread = (TextView) content.findViewById(R.id.unread_msg_number);
			// The holder is tagged on the SlideView, the view that gets recycled, not on the
			// inflated content.
			slideView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) slideView.getTag();
		}
		ChatMessageInfo info = getItem(position);
		// Points the item at whichever row now shows it. After recycling, an earlier item may
		// still reference this same view.
		info.mSlideView = slideView;
		EMConversation conversation = info.mEmConversation;
		String username = conversation.getUserName();
		// 昵称和头像来自本地联系人, 不是联系人时显示环信账号
		User user = UserUtils.getUserInfo(mContext, username);
		viewHolder.tvName.setText(TextUtils.isEmpty(user.getNick()) ? username : user.getNick());
		UserUtils.setUserAvatar(mContext, username, viewHolder.ivAvatar);
		EMMessage lastMessage = conversation.getLastMessage();
		// A conversation with no messages clears both fields, so a recycled row keeps none of its
		// previous text.
		if (lastMessage != null) {
			viewHolder.tvMessage.setText(lastMessage.getText());
			viewHolder.tvTime.setText(mDateFormat.format(new Date(lastMessage.getMsgTime())));
		} else {
			viewHolder.tvMessage.setText("");
			viewHolder.tvTime.setText("");
		}
		int unread = conversation.getUnreadMsgCount();
		viewHolder.tvUnread.setText(String.valueOf(unread));
		// The badge is hidden at zero rather than showing "0".
		viewHolder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		return slideView;
	}

	/**
	 * 另一行开始滑动时收起上一行.
	 */
	@Override
	public void onSlide(View view, int status) {
		// Runs on every status change. A row sliding again does not close itself, and on the first
		// slide there is nothing to close.
		if (mLastSlideView != null && mLastSlideView != view) {
			mLastSlideView.close();
		}
		// SlideView passes itself, so the cast holds.
		mLastSlideView = (SlideView) view;
	}

	class ViewHolder {
		CircleImageView ivAvatar;
		TextView tvName;
		TextView tvMessage;
		TextView tvTime;
		TextView tvUnread;
	}
}
