/*
 * Crop box and zoom for one image; every field is boxed, so each stays null when its JSON key is
 * absent.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class ImageCrop {
	
	@SerializedName("image_id")
	public Integer image_id;
	@SerializedName("crop_x")
	public Integer crop_x;
	@SerializedName("crop_y")
	public Integer crop_y;
	@SerializedName("crop_h")
	public Integer crop_h;
	@SerializedName("crop_w")
	public Integer crop_w;
	@SerializedName("zoom")
	public Double zoom;

}
