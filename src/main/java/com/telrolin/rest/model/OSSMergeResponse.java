/*
 * Merge result whose nested merge object carries a shift_count, mapped by field names.
 */
package com.telrolin.rest.model;

public class OSSMergeResponse {
	public MergeResponse merge;

	public class MergeResponse {
		public Integer shift_count;
	}

}
