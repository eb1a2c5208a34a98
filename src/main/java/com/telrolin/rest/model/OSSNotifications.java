/*
 * Wraps a notifications list and its MetaData, both read from one JSON response.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

public class OSSNotifications
{

    public MetaData meta;
    public ArrayList<OSSNotification> notifications;

    public OSSNotifications()
    {

    }


}
