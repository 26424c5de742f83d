package com.easemob;

/**
 * Stand-in for the Easemob chat SDK's event listener: told of chat events by
 * {@link com.easemob.chat.EMChatManager}, always on the main looper.
 */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
