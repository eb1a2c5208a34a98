/*
 * Token response holding the access and refresh tokens, their type and expiry, and company details
 * read from the cad key into CompanyInfo.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSAuthResponse {
	 @SerializedName("access_token")
	 public String access_token ;
	 @SerializedName("cad")
	 public CompanyInfo cad ;
	 @SerializedName("token_type")
	 public String token_type ;
	 @SerializedName("refresh_token")
	 public String refresh_token;
	 @SerializedName("expires_in")
	 public Long expires_in ;
	 @SerializedName("expires")
	 public Long expires ;
	 
	 
	 /**
	  * Non-static inner class that holds the grant type and company id.
	  */
	 public class CompanyInfo {
		 @SerializedName("grant_type")
		 public String grant_type ;
		 @SerializedName("company_id")
		 public String company_id;
	 }

}
