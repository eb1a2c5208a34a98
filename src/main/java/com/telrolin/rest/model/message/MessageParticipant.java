/*
 * A participant's id, name and avatar url plus a boxed following flag and a viewed_posts_at
 * string.
 */
package com.telrolin.rest.model.message;

import java.io.Serializable;

public class MessageParticipant implements Serializable {
    public String id;
    public String name;
    public String avatar_url;

    public Boolean following;
    public String viewed_posts_at;
}
