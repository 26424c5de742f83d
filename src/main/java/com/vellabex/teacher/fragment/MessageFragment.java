/*
 * Lists the recent chat conversations loaded by IMManager and opens a chat when a row is tapped.
 * conversationList is the same list object handed to ChatAllHistoryAdapter, so refresh clears and
 * refills it and then notifies the adapter. When there are no conversations, the list is hidden
 * and an empty-state view is shown instead. refresh runs in initDatas once the adapter exists, and
 * again whenever the fragment becomes visible to the user. The contacts icon and the notification
 * bar open MyDataActivity and the push-message list.
 */
package com.vellabex.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.activity.ChatActivity;
import com.easemob.kewaimiao.adapter.ChatAllHistoryAdapter;
import com.easemob.kewaimiao.domain.User;
import com.easemob.kewaimiao.utils.UserUtils;
import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.custom.SlideView;
import com.vellabex.teacher.info.ChatMessageInfo;
import com.vellabex.teacher.utils.IMManager;
import com.vellabex.teacher.view.MyDataActivity;
import com.vellabex.teacher.view.ShowJPushMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Message fragment
 */
public class MessageFragment extends BaseFragment {

    private ImageView ivLinkMan;//Contacts
    private RelativeLayout relMessage;//News prompt bar
    private ChatAllHistoryAdapter adapter;
    private View nullDataView;

    private ListView listView;
    /**
     * Shared with the adapter, and in this class only cleared and refilled in place, never
     * replaced.
     */
    private List<ChatMessageInfo> conversationList = new ArrayList<ChatMessageInfo>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilds the list only if initDatas has already created the adapter; unlike refresh, it
        // neither notifies the adapter nor switches the empty view.
        if (adapter != null) {
            conversationList.clear();
            List<EMConversation> mEmConversations = IMManager.loadConversationsWithRecentChat();
            for (EMConversation mEmConversation : mEmConversations) {
                conversationList.add(new ChatMessageInfo(null, mEmConversation));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the list is reloaded; refresh does nothing until
        // the adapter exists.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    public void initViews(View view) {
        relMessage = (RelativeLayout) view.findViewById(R.id.rel_message);
        ivLinkMan = (ImageView) view.findViewById(R.id.iv_linkMan);

        nullDataView = view.findViewById(R.id.null_data_layout);

        // Conversation list
        listView = (ListView) view.findViewById(R.id.listView1_message);

        // The empty-state layout has two text lines; only the first is used here, for the
        // no-conversations text.
        TextView tvmsg = (TextView) nullDataView.findViewById(R.id.xTextView1);
        TextView tv2 = (TextView) nullDataView.findViewById(R.id.xTextView2);
        tvmsg.setText("暂无会话纪录");
        tv2.setVisibility(View.GONE);
    }

    @Override
    public void initDatas() {
        // The adapter keeps a reference to conversationList, so later refills show up after
        // notifyDataSetChanged.
        adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
        listView.setAdapter(adapter);

        refresh();
    }

    @Override
    public void initLists() {
        ivLinkMan.setOnClickListener(this);
        relMessage.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are SlideView instances that can be swiped open. A tap counts only if the
                // row was not dragged, close() returns true, the row is scrolled back to 0 and the
                // last swiped row, if any, is at 0 too, so a tap used to close a row does not open
                // a chat.
                SlideView slideView = (SlideView) view;
                // Judgment:When there is a slide, or the mobile did not close the original finger, such as the index difference, the click event.
                if (!slideView.isMoveClick() && slideView.close() && slideView.getScrollX() == 0
                        && (adapter.getLastSlideView() == null || adapter.getLastSlideView().getScrollX() == 0)) {
                    EMConversation conversation = adapter.getItem(position).mEmConversation;
                    String username = conversation.getUserName();
                    // The chat partner's profile comes from UserUtils by IM user name; with no
                    // profile, the tap does nothing.
                    User mUser = UserUtils.getUserInfo(getActivity(), username);
                    if (mUser != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("HX_account", mUser.getUsername());
                        bundle.putString("headUri", mUser.getAvatar());
                        bundle.putString("friendId", mUser.getKwm_id());
                        bundle.putString("friendName", mUser.getNick());
                        Intent mIntent = new Intent(mContext, ChatActivity.class);
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == ivLinkMan) { // Open contacts
            Bundle bundle = new Bundle();
            bundle.putInt("position", 7);
            // MyDataActivity receives position 7 for the contacts screen.
            startActivityNotFinish(MyDataActivity.class, bundle);
        }else if (view == relMessage) { // Open the push message list
            startActivityNotFinish(ShowJPushMessageActivity.class);
        }
    }

    public void refresh() {
        // Before initDatas the adapter is null and nothing happens.
        if (adapter != null) {
            conversationList.clear();
            // Get the chat record
            List<EMConversation> loadConversationsWithRecentChat = IMManager.loadConversationsWithRecentChat();
            if (loadConversationsWithRecentChat.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                nullDataView.setVisibility(View.GONE);
                for (EMConversation mEmConversation : loadConversationsWithRecentChat) {
                    conversationList.add(new ChatMessageInfo(null, mEmConversation));
                }
                adapter.notifyDataSetChanged();
            } else {
                // The cleared list is not re-announced to the adapter here; the list view is
                // hidden instead.
                listView.setVisibility(View.GONE);
                nullDataView.setVisibility(View.VISIBLE);
            }
        }
    }
}
