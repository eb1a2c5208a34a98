package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

public class Cost implements Serializable {
	public static final String TYPE_ADDON = "addon";
	public static final String TYPE_GENERATED = "generated";
	
	public static final String CATEGORY_MEAL_BREAK_PENALTY = "meal_break_penalty";
	/**
	 * The constant name says daily, but the value is plain "overtime". Compare against the value.
	 */
	public static final String CATEGORY_DAILY_OVERTIME = "overtime";
	public static final String CATEGORY_STANDARD_HOURS = "standard_hours";
	
	@b_2("type")
	public String type;
	/**
	 * These are primitives, so cost, factor and duration read 0 when never set.
	 */
	@b_2("cost")
	public float cost;
	@b_2("factor")
	public float factor;
	@b_2("duration")
	public int duration;
	@b_2("label")
	public String label;
	@b_2("category")
	public String category;
	@b_2("rule_code")
	public String rule_code;

}
