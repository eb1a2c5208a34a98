package com.telrolin.rest;

import com.telrolin.rest.model.OSSGallery;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the generic type List<OSSGallery> for Gson.
class GalleryListToken extends TypeToken<List<OSSGallery>> {
    /**
     * The public no-arg constructor lets the deserializer build one and call getType.
     */
    public GalleryListToken() {}
}
