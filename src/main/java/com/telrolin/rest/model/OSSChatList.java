package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.b_2;

public class OSSChatList {
	/**
	 * meta carries page, limit, total and has_next for paging through chats.
	 */
	@b_2("meta")
	public MetaData meta ;
	@b_2("chats")
	public ArrayList<OSSChat> chats ;
}
