/*
 * One chat message with its sender, type, message type, status, view flag and creation stamp, plus
 * string constants for chat and message types. The drawable field is also mapped from JSON, under
 * a key spelled exactly like the field.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSChat {
	@SerializedName("id")
	public String id;
	@SerializedName("status")
	public String status ;
	@SerializedName("message")
	public String message ;
	@SerializedName("message_type")
	public String message_type ;
	@SerializedName("type")
	public String type ;
	@SerializedName("viewed")
	public Boolean viewed ;
	@SerializedName("sender_entity_id")
	public String sender_entity_id  ;
	@SerializedName("created_at")
	public String created_at ;
	/**
	 * These constants are static, so Gson neither reads nor writes them.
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
	@SerializedName("drawbleResrouce")
	public Integer drawbleResrouce ;
}
