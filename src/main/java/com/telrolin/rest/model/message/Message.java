/*
 * Models a post with its content, type, owner, viewers and media, plus nested attachment and reply
 * lists whose entries are themselves Message objects.
 */
package com.telrolin.rest.model.message;

import java.io.Serializable;
import java.util.ArrayList;

public class Message implements Serializable {

    //message type
    public static final String TXT_TYPE = "txt";
    public static final String IMG_TYPE = "img";
    public static final String PDF_TYPE = "pdf";

    public String id;
    public String owner_id;
    public String content;
    public String type; //txt, img, pdf
    public String created_at;

    public Attachment media;
    public Integer reply_count;
    public Integer viewer_count;
    public MessageBoardOwner owner;
    public ArrayList<MessageParticipant> viewers;
    public ArrayList<Message> attachments;
    public ArrayList<Message> replies;

    /**
     * Holds the large and thumb strings of the media object, bound by field name since no
     * annotation is present.
     */
    public class Attachment implements Serializable{
        public String large;
        public String thumb;
    }
}
