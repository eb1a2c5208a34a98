/*
 * A reply's content and creation time with both an owner entity id and an embedded owner object.
 */
package com.telrolin.rest.model.message;

public class MessageReply {
    public String owner_entity_id;
    public String id;
    public String name;
    public String avatar_url;
    public String content;
    public String created_at;
    public MessageBoardOwner owner;
}
