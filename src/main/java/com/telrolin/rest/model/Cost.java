/*
 * One cost line read from JSON, where type, category and rule code label the line and cost, factor
 * and duration hold its numbers.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Cost implements Serializable {
	/**
	 * String values that the type field is compared against.
	 */
	public static final String TYPE_ADDON = "addon";
	public static final String TYPE_GENERATED = "generated";
	
	/**
	 * String values that the category field is compared against; note that the daily overtime
	 * constant holds just "overtime".
	 */
	public static final String CATEGORY_MEAL_BREAK_PENALTY = "meal_break_penalty";
	public static final String CATEGORY_DAILY_OVERTIME = "overtime";
	public static final String CATEGORY_STANDARD_HOURS = "standard_hours";
	
	@SerializedName("type")
	public String type;
	/**
	 * Primitive fields read as 0 when their key is missing, so an absent cost looks the same as a
	 * zero cost.
	 */
	@SerializedName("cost")
	public float cost;
	@SerializedName("factor")
	public float factor;
	@SerializedName("duration")
	public int duration;
	@SerializedName("label")
	public String label;
	@SerializedName("category")
	public String category;
	@SerializedName("rule_code")
	public String rule_code;

}
