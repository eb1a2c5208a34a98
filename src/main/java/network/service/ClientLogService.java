/*
 * Retrofit interface with one call that posts an UploadRequest as the request body to the /s/cl
 * path and returns an UploadSignature.
 */
package network.service;

import upload.UploadRequest;
import upload.UploadSignature;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClientLogService {

    @POST("/s/cl")
    Call<UploadSignature> sendClientLog(@Body UploadRequest uploadRequest);

}
