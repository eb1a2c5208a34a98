/*
 * One page of chats together with its paging metadata in meta.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSChatList {
	@SerializedName("meta")
	public MetaData meta ;
	@SerializedName("chats")
	public ArrayList<OSSChat> chats ;
}
