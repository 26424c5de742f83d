package com.easemob;

import com.easemob.chat.EMMessage;

/**
 * Stand-in for the Easemob chat SDK's notifier event: the kind of chat event and the message it
 * is about.
 */
public class EMNotifierEvent {
	public enum Event {
		/**
		 * Four of the SDK's event kinds; Easemob also has others, such as EventNewCMDMessage.
		 */
		EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
	}

	private final Event mEvent;
	private final EMMessage mMessage;

	public EMNotifierEvent(Event event, EMMessage message) {
		mEvent = event;
		mMessage = message;
	}

	public Event getEvent() {
		return mEvent;
	}

	/** 事件所涉及的消息. */
	public EMMessage getData() {
		return mMessage;
	}
}
