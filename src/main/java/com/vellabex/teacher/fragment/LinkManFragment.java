/*
 * Shows the teacher's friends as a list and opens a chat with the one tapped. initDatas binds the
 * adapter and asks MainBiz for the logged-in user's friends; the answer arrives later through
 * setData. setData refills the shared list mFriends and saves the friends as chat contacts. The
 * adapter and the click listener both read mFriends, so a tapped position picks the friend drawn
 * in that row.
 */
package com.vellabex.teacher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.activity.ChatActivity;
import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.FriendInfo;
import com.vellabex.teacher.info.FriendListInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.utils.IMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人: 打开时请求好友列表(回复252由MyDataActivity交给setData), 点击好友进入聊天.
 */
public class LinkManFragment extends BaseFragment {
	private ListView mListView;
	private TextView tvNoData;
	/**
	 * Handed to the adapter by reference and only cleared and refilled here, never replaced, so
	 * the adapter always sees the current contents.
	 */
	private List<FriendInfo> mFriends = new ArrayList<FriendInfo>();
	private LinkManAdapter mAdapter;

	@Override
	public View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_linkman, null);
	}

	@Override
	public void initViews(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_linkman);
		tvNoData = (TextView) view.findViewById(R.id.tv_noData);
	}

	@Override
	public void initDatas() {
		mAdapter = new LinkManAdapter();
		mListView.setAdapter(mAdapter);
		// With no friends the list shows tvNoData instead of empty rows.
		mListView.setEmptyView(tvNoData);
		UserInfo userInfo = mApplication.getMyUserInfo();
		// With no cached user no request is sent, so the list stays empty.
		if (userInfo != null) {
			MainBiz.getInstance(mContext).showFriend(userInfo.getId(), 1);
		}
	}

	@Override
	public void initLists() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mFriends directly, the same list the adapter draws from.
				FriendInfo friend = mFriends.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("HX_account", friend.getHX_account());
				bundle.putString("headUri", friend.getUserImg());
				bundle.putString("friendId", friend.getFriend_id());
				bundle.putString("friendName", friend.getUserName());
				startActivityNotFinish(ChatActivity.class, bundle);
			}
		});
	}

	/**
	 * 显示好友列表并存为聊天联系人; 没有学生好友时显示空白提示.
	 */
	public void setData(FriendListInfo friendListInfo) {
		// Needs initDatas to have run first, because mAdapter is created there. A null student
		// list becomes an empty one, so old rows are cleared and the empty view appears.
		List<FriendInfo> friends = friendListInfo.getStudent();
		if (friends == null) {
			friends = new ArrayList<FriendInfo>();
		}
		mFriends.clear();
		mFriends.addAll(friends);
		mAdapter.notifyDataSetChanged();
		IMManager.saveContactList(mContext, friends);
	}

	/**
	 * ArrayAdapter over mFriends itself, so calling notifyDataSetChanged after changing mFriends
	 * is enough to redraw.
	 */
	private class LinkManAdapter extends ArrayAdapter<FriendInfo> {
		public LinkManAdapter() {
			super(mContext, R.layout.item_linkman, mFriends);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a new one is inflated only when none is offered.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_linkman, null);
			}
			FriendInfo friend = getItem(position);
			CircleImageView ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_userName);
			// Name and image are both set on every call, so a recycled row never keeps the
			// previous friend's values.
			tvName.setText(TextUtils.isEmpty(friend.getUserName()) ? "" : friend.getUserName());
			// An empty image name shows the bundled placeholder; otherwise the file name is
			// appended to the head-image base address.
			if (TextUtils.isEmpty(friend.getUserImg())) {
				ivHead.setImageResource(R.drawable.temp2);
			} else {
				ImageLoadHelder.getInstance(mContext).load(ivHead, HttpUri.getHeadimageUri() + friend.getUserImg());
			}
			return convertView;
		}
	}
}
