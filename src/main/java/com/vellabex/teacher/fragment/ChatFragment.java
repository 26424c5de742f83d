/*
 * Shows two tabs, a message page and a contact page, in a ViewPager under two header labels with
 * an underline view for each. A header tap and a swipe both go through selectedType, which moves
 * the pager and recolors the labels and underlines. Each time the fragment becomes visible it asks
 * MainBiz for the current user's friends. setData then gives the received list to the contact
 * page, saves the students through IMManager and refreshes the message page. setData and refresh
 * use the child fragments that initDatas creates.
 */
package com.vellabex.teacher.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.utils.IMManager;
import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.info.FriendListInfo;
import com.vellabex.teacher.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容界面
 */
public class ChatFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
	private RelativeLayout	relChat;
	private RelativeLayout	relLink;
	private TextView		tvChat;
	private TextView		tvLink;
	private TextView		view1;
	private TextView		view2;
	private MessageFragment	messageFragment;
	/**
	 * Only onClick writes this field; a swipe passes the page index straight to selectedType and
	 * leaves this value unchanged.
	 */
	private int				selectedType	= 0;                                                     // 0,消息
																									// 1,联系人

	private ViewPager		ChatViewPager;
	private LinkManFragment	mLinkManFragment;
	private List<BaseFragment>	mFragments;
	private ViewPagerAdapeter	mAdapter;

	@Override
	public View initContentView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.fragment_chat, null);
	}

	@Override
	public void initViews(View view)
	{
		ChatViewPager = (ViewPager) view.findViewById(R.id.viewPager_chat);
		relChat = (RelativeLayout) view.findViewById(R.id.rel_chat);
		relLink = (RelativeLayout) view.findViewById(R.id.rel_linkman);
		tvChat = (TextView) view.findViewById(R.id.tv_chat);
		tvLink = (TextView) view.findViewById(R.id.tv_linkman);
		view1 = (TextView) view.findViewById(R.id.view1);
		view2 = (TextView) view.findViewById(R.id.view2);
	}

	@Override
	public void initDatas()
	{
		// Adding order fixes the page positions (0 is MessageFragment, 1 is LinkManFragment),
		// which onClick and selectedType depend on.
		mFragments = new ArrayList<BaseFragment>();
		messageFragment = new MessageFragment();
		mLinkManFragment = new LinkManFragment();
		mFragments.add(messageFragment);
		mFragments.add(mLinkManFragment);

		mAdapter = new ViewPagerAdapeter(getActivity().getSupportFragmentManager());
		ChatViewPager.setAdapter(mAdapter);
		// With only two pages, a limit of 2 keeps both child fragments alive off screen, so a
		// swipe never tears one down.
		ChatViewPager.setOffscreenPageLimit(2);
		// Applies the header colors for the starting tab; the pager must already have its adapter
		// for setCurrentItem to land on a page.
		selectedType(selectedType);
	}

	@Override
	public void initLists()
	{
		ChatViewPager.setOnPageChangeListener(this);
		relChat.setOnClickListener(this);
		relLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == relChat)
		{
			selectedType = 0;
			selectedType(selectedType);
		}
		else if (v == relLink)
		{
			selectedType = 1;
			selectedType(selectedType);
		}
	}

	/**
	 * The parameter shadows the field. The pager jumps without animation, and a value other than 0
	 * or 1 moves the pager but leaves the colors as they were.
	 */
	private void selectedType(int selectedType)
	{
		ChatViewPager.setCurrentItem(selectedType, false);
		if (selectedType == 0)
		{
			tvChat.setTextColor(getResources().getColor(R.color.mainColor));
			tvLink.setTextColor(getResources().getColor(R.color.black));
			view1.setBackgroundColor(getResources().getColor(R.color.mainColor));
			view2.setBackgroundColor(getResources().getColor(R.color.white));
		}
		else if (selectedType == 1)
		{
			tvChat.setTextColor(getResources().getColor(R.color.black));
			tvLink.setTextColor(getResources().getColor(R.color.mainColor));
			view1.setBackgroundColor(getResources().getColor(R.color.white));
			view2.setBackgroundColor(getResources().getColor(R.color.mainColor));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int curIndex)
	{
		// A swipe reuses the click path; setCurrentItem on the page already shown only restyles
		// the headers.
		selectedType(curIndex);
	}

	private class ViewPagerAdapeter extends FragmentPagerAdapter
	{
		public ViewPagerAdapeter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Returns the same instances created in initDatas, indexed by their position in
			// mFragments.
			return mFragments.get(position);
		}

		@Override
		public int getCount()
		{
			return mFragments.size();
		}
	}

	/**
	 * Needs initDatas to have run, since both child fragments are used directly, and needs a
	 * non-null friendListInfo because getStudent is called on it.
	 */
	public void setData(FriendListInfo friendListInfo)
	{
		mLinkManFragment.setData(friendListInfo);
		IMManager.saveContactList(getActivity(), friendListInfo.getStudent());
		messageFragment.refresh();
	}

	/**
	 * Requests the friend list every time the page is shown, with the user's id and 1. The request
	 * is skipped while no user info is stored.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			UserInfo userInfo = mApplication.getMyUserInfo();
			if (userInfo != null)
			{
				MainBiz.getInstance(mContext).showFriend(userInfo.getId(), 1);
			}
		}
	}

	/**
	 * The null check lets callers refresh before initDatas has created the message page.
	 */
	public void refresh()
	{
		if (messageFragment != null)
		{
			messageFragment.refresh();
		}
	}
}
