/*
 * Pairs the posts of one page with the metadata returned beside them.
 */
package com.telrolin.rest.model.message;

import com.telrolin.rest.model.MetaData;

import java.util.ArrayList;

public class MessageList {
    public ArrayList<Message> posts;
    public MetaData meta;
}
