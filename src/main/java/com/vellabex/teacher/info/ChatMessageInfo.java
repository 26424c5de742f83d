/*
 * Pairs one list row's SlideView with the EMConversation it displays, as public fields the
 * constructor fills.
 */
package com.vellabex.teacher.info;

import com.easemob.chat.EMConversation;
import com.vellabex.teacher.custom.SlideView;

/**
 * @describe 互动信息ListView数据
 */
public class ChatMessageInfo 
{
	public SlideView mSlideView;
	public EMConversation mEmConversation;

	public ChatMessageInfo(SlideView slideView, EMConversation emConversation)
	{
		super();
		// Neither argument is checked, so a null is stored as passed.
		this.mSlideView = slideView;
		this.mEmConversation = emConversation;
	}
}
