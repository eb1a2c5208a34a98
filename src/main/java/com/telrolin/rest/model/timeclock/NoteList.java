package com.telrolin.rest.model.timeclock;

import java.io.Serializable;

import v4.JsonKey;

public class NoteList implements Serializable 
{
	/**
	 * The notes come from the JSON key "publishes", not "notes".
	 */
	@JsonKey("publishes")
    public Note[] notes;
}
