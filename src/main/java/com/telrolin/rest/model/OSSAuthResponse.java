package com.telrolin.rest.model;

import v4.b_2;

public class OSSAuthResponse {
	 @b_2("access_token")
	 public String access_token ;
	 @b_2("cad")
	 public CompanyInfo cad ;
	 @b_2("token_type")
	 public String token_type ;
	 @b_2("refresh_token")
	 public String refresh_token;
	 /**
	  * Both expiry fields are boxed Longs, and unboxing one while null throws
	  * NullPointerException.
	  */
	 @b_2("expires_in")
	 public Long expires_in ;
	 @b_2("expires")
	 public Long expires ;
	 
	 
	 public class CompanyInfo {
		 @b_2("grant_type")
		 public String grant_type ;
		 @b_2("company_id")
		 public String company_id;
	 }

}
