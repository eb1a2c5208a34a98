package referral;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The referral endpoint of the second server (SERVER_URL), beside the upload signatures of
 * network.service.ClientLogService.
 */
public interface EndpointAPI {
    @POST("/s/referral")
    Call<Void> sendReferral(@Body ReferralRequest referralRequest);
}
