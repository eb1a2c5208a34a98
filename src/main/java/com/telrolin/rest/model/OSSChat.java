package com.telrolin.rest.model;

import v4.b_2;

public class OSSChat {
	@b_2("id")
	public String id;
	@b_2("status")
	public String status ;
	@b_2("message")
	public String message ;
	@b_2("message_type")
	public String message_type ;
	@b_2("type")
	public String type ;
	@b_2("viewed")
	public Boolean viewed ;
	@b_2("sender_entity_id")
	public String sender_entity_id  ;
	/**
	 * created_at is kept as an unparsed string.
	 */
	@b_2("created_at")
	public String created_at ;
	/**
	 * By their names, the four *_CHAT_TYPE values go with type and the two *_MESSAGE_TYPE values
	 * with message_type.
	 */
	public static final String TIMEOFF_CHAT_TYPE = "timeoff";
	public static final String SHIFT_CHAT_TYPE = "shift";
	public static final String CONNECTION_CHAT_TYPE = "connection";
	public static final String JOB_CHAT_TYPE = "job";
	public static final String CUSTOM_MESSAGE_TYPE = "custom";
	public static final String TEMPLATE_MESSAGE_TYPE = "template";
	/**
	 * Drawable resource shown in a chat bubble in front of a message.
	 */
	@b_2("drawbleResrouce")
	public Integer drawbleResrouce ;
}
