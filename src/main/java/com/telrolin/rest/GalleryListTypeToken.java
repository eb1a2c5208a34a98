/*
 * Captures the generic type List<OSSGallery> so Gson can deserialize gallery lists despite
 * erasure.
 */
package com.telrolin.rest;

import com.google.gson.reflect.TypeToken;

import com.telrolin.rest.model.OSSGallery;

import java.util.List;

class GalleryListTypeToken extends TypeToken<List<OSSGallery>> {
    public GalleryListTypeToken() {}
}
