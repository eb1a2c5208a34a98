/*
 * Id, name and avatar url of an owner, bound to JSON keys by field name.
 */
package com.telrolin.rest.model.message;

import java.io.Serializable;

public class MessageBoardOwner implements Serializable {
    public String id;
    public String name;
    public String avatar_url;
}
