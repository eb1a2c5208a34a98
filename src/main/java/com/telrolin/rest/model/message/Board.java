/*
 * Describes a message board read from JSON: its ids, title, type, timestamps, owner, a post and
 * latest post, location, settings and follower lists.
 */
package com.telrolin.rest.model.message;

import app.model.User2;

import com.telrolin.rest.model.OSSConnection;

import employers.EmployerList;

import java.io.Serializable;
import java.util.ArrayList;

public class Board implements Serializable {

    //message type
    public static final String LOG_TYPE = "log";
    public static final String MSG_TYPE = "msg";


    public String id;
    public String title;
    public String type; // log or msg
    public String created_at;
    public String updated_at;
    public Boolean viewed;
    public Boolean allow_posts;
    public String owner_entity_id;
    public Integer follower_count;
    public MessageBoardOwner owner;
    public Message post;
    public Message latest_post;

    public EmployerList location;
    public OSSConnection follower;
    public BoardSetting settings;
    public ArrayList<MessageParticipant> connections;
    public ArrayList<User2> followers;
}
