/*
 * Gson wrapper that reads the JSON "publishes" array into an array of Note records.
 */
package com.telrolin.rest.model.timeclock;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class NoteList implements Serializable 
{
	@SerializedName("publishes")
    public Note[] notes;
}
