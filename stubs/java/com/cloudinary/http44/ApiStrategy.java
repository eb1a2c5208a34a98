/*
 * Stand-in for Cloudinary's admin-API network adapter, which cloudinary-core loads by this name
 * beside the upload adapter when an uploader is made (new Cloudinary()). The app calls no admin
 * API of the outside image host: every call is refused.
 */
package com.cloudinary.http44;

import com.cloudinary.Api;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.strategies.AbstractApiStrategy;

import java.util.Map;

public class ApiStrategy extends AbstractApiStrategy {
    @Override
    public ApiResponse callApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ? extends Object> params, Map options) throws Exception {
        throw new UnsupportedOperationException("No admin API here");
    }

    @Override
    public ApiResponse callAccountApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ? extends Object> params, Map options) throws Exception {
        throw new UnsupportedOperationException("No admin API here");
    }
}
