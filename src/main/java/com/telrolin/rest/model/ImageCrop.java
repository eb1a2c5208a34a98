package com.telrolin.rest.model;

import v4.b_2;

/**
 * All fields are boxed, so an unset crop value is null rather than 0.
 */
public class ImageCrop {
	
	@b_2("image_id")
	public Integer image_id;
	@b_2("crop_x")
	public Integer crop_x;
	@b_2("crop_y")
	public Integer crop_y;
	@b_2("crop_h")
	public Integer crop_h;
	@b_2("crop_w")
	public Integer crop_w;
	@b_2("zoom")
	public Double zoom;

}
