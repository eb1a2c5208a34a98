/*
 * App-wide settings read from JSON: locale and currency options, position colours, a signup flag
 * and per-platform data. The data nests from platforms to android, and each version inside android
 * carries its own feature list. Fields without annotations map to keys of the same name.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSGlobal {
	@SerializedName("locales")
	public ArrayList<Locale> locales ;
	/**
	 * The JSON key currency_options is read into currencies.
	 */
	@SerializedName("currency_options")
	public ArrayList<Currency> currencies ;
	@SerializedName("position_colors")
	public ArrayList<String> position_colors;
	public Platform platforms;
	public Boolean signup_enabled;
	
	public class Platform {
		public AndroidPlatForm android; 
	}
	
	public class AndroidPlatForm {
		public ArrayList<Feature> features;
		public ArrayList<Version> versions;
		public String min_build;
		public String latest_build;
		public String employer_signup_url;
	}
	
	public class Version {
		public String version;
		public ArrayList<Feature> features;
	}
	
	public class Feature {
		public String title;
		public String desc;
		public String image;
		public String profile;
	}
	
	public class Currency {
		public String label;
		public String value;
	}
	
	/**
	 * Within this file, Locale refers to this inner class, not java.util.Locale.
	 */
	public class Locale {
		public String label;
		public String value;
	}
}
