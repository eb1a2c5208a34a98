/*
 * Describes the backend's HTTP endpoints as a Retrofit interface, covering users, companies,
 * shifts, timecards, boards, time off, availability, payroll documents and search. Each method's
 * annotations fix its verb, path and encoding, and a call only builds a lazy Call that sends
 * nothing until execute or enqueue runs. Path arguments fill the {placeholders}, query and field
 * arguments become the query string or a form body, and @Body values go through the converter the
 * Retrofit instance was built with. That converter is how raw Gson JsonObject and JsonArray bodies
 * sit beside typed model bodies. Several paths are declared more than once with different
 * parameter or body types, so the method name and argument type pick the request shape.
 */
package app.api;

import app.model.SearchResponse;

import app.model.pdf.PdfBody;

import app.model.publish.PublishList;

import app.model.misc.EmailRequest;

import app.model.misc.HelloResponse;

import upload.UploadRequest;

import employers.EmployerList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.rest.model.ImageSignatureList;
import com.telrolin.rest.model.Notice;
import com.telrolin.rest.model.OSSApplicantsList;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSCalendar;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSConnections;
import com.telrolin.rest.model.OSSFormSignupRequest;
import com.telrolin.rest.model.OSSGallery;
import com.telrolin.rest.model.OSSIndustryList;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSNotifications;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSShiftList;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserFeaturesList;
import com.telrolin.rest.model.OSSUserList;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.telrolin.rest.model.OSSWorkerFacebookSignupRequest;
import com.telrolin.rest.model.SearchResult;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.AvailabilityList;
import com.telrolin.rest.model.calendarsync.CalendarLink;
import com.telrolin.rest.model.disclaimers.DisclaimerList;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.BoardList;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageList;
import com.telrolin.rest.model.payroll.OnboardLink;
import com.telrolin.rest.model.payroll.PayrollCompanyList;
import com.telrolin.rest.model.payroll.PaystubList;
import com.telrolin.rest.model.payroll.TaxForms;
import com.telrolin.rest.model.permissions.PermissionsList;
import com.telrolin.rest.model.quizzes.QuizList;
import com.telrolin.rest.model.referearn.Summary;
import com.telrolin.rest.model.referearn.TransactionList;
import com.telrolin.rest.model.reports.IntegrationList;
import com.telrolin.rest.model.reports.ReportsList;
import com.telrolin.rest.model.rules.OSSRule;
import com.telrolin.rest.model.rules.SchedulesRuleList;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.schedule.OSSTimeOffConflictsOverlapsList;
import com.telrolin.rest.model.schedule.OSSTimeOffList;
import com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule;
import com.telrolin.rest.model.timecard.EventList;
import com.telrolin.rest.model.timecard.OSSNewTimecard;
import com.telrolin.rest.model.timecard.OSSSearchUserList;
import com.telrolin.rest.model.timecard.OSSSegmentList;
import com.telrolin.rest.model.timecard.OSSTimeCardList;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.TimecardTotals;
import com.telrolin.rest.model.timecard.TimecardsApproveList;
import com.telrolin.rest.model.timeclock.NoteList;

import app.model.employer.RecentAddressesResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Retrofit.create builds the implementation. A path starting with "/" resolves against the host
 * root and drops any path in the base URL, while a path without the leading slash is resolved
 * relative to the base URL.
 */
public interface OssApi {
    @POST("/v2/login")
    @Headers({"Content-Type: application/json"})
    Call<OSSAuthResponse> login(@Body OSSAuthRequest request);

    /**
     * Retrofit leaves out query parameters whose value is null, so getCurrentUser(null) requests
     * plain /v2/user.
     */
    @GET("/v2/user")
    Call<OSSUser> getCurrentUser(@Query("include") String include);

    @GET("/v2/users/{guid}/gallery")
    Call<List<OSSGallery>> getUserGallery(@Path("guid") String userId);

    @GET("/v2/companies/{guid}/gallery")
    Call<List<OSSGallery>> getCompanyGallery(@Path("guid") String companyId);

    @FormUrlEncoded
    @PUT("/v2/notifications/{id}")
    Call<Void> updateNotification(@Path("id") String guid, @Field("EMPTY") String empty);

    @GET("/v3/notices")
    Call<Notice> getNotices();

    @GET("/v2/users/{guid}")
    Call<OSSUser> getUser(@Path("guid") String userId);

    /**
     * Because null query values are skipped, getUser(id, null, null) sends the same request as the
     * one-argument overload above.
     */
    @GET("/v2/users/{guid}")
    Call<OSSUser> getUser(@Path("guid") String userId, @Query("scope") String scope, @Query("include") String include);

    @GET("/v3/users/{guid}/notification_settings")
    Call<OSSUserNotificationSetting> getNotificationSettings(@Path("guid") String userId);

    /**
     * The JsonObject body is sent as built, so the caller decides exactly which settings members
     * reach the server.
     */
    @PUT("/v3/users/{guid}/notification_settings")
    Call<Void> updateNotificationSettings(@Path("guid") String userId, @Body JsonObject notificationRequest);

    @DELETE("/v2/notifications/{id}")
    Call<Void> deleteNotification(@Path("id") String guid);

    @DELETE("/v2/notifications")
    Call<Void> clearNotifications();

    @GET("/v3/boards")
    Call<BoardList> listBoards();

    @GET("/v2/boards/{id}/posts/{postId}")
    Call<Message> getBoardPost(@Path("id") String boardId, @Path("postId") String messageId);

    /**
     * The payroll paths have no version prefix but start with "/", so they still resolve from the
     * host root and not under the base URL's path.
     */
    @GET("/payroll/employee/workhistory/{company_id}/onboard/link")
    Call<OnboardLink> getOnboardLink(@Path("company_id") String companyId);

    @GET("/payroll/employee/workhistory")
    Call<PayrollCompanyList> getPayrollCompanies();

    @GET("/payroll/employee/workhistory/{company_id}/paystubs")
    Call<PaystubList> getPaystubs(@Path("company_id") String companyId);

    @GET("/payroll/employee/workhistory/{company_id}/paystubs/{paystub_id}")
    @Streaming
    @Headers("Accept: application/pdf")
    Call<PdfBody> downloadPaystub(@Path("company_id") String companyId, @Path("paystub_id") String paystubId);

    @GET("/payroll/employee/workhistory/{company_id}/documents")
    Call<TaxForms> getTaxForms(@Path("company_id") String companyId);

    /**
     * Works like downloadPaystub, including the streaming body, but addresses a document under the
     * company's documents collection.
     */
    @GET("/payroll/employee/workhistory/{company_id}/documents/{document_id}")
    @Streaming
    @Headers("Accept: application/pdf")
    Call<PdfBody> downloadTaxForm(@Path("company_id") String companyId, @Path("document_id") String documentId);

    @GET("/v3/quizzes")
    Call<QuizList> listQuizzes(@Query("owner_id") String ownerId);

    /**
     * /v2/search is also declared by searchAll, searchSchedules and searchUserList. The four
     * differ only in which query parameters they send and which model the response is decoded
     * into. A null page is omitted.
     */
    @GET("/v2/search")
    Call<SearchResult> searchResults(@Query("scope") String scope,
                                     @Query("q") String q,
                                      @Query("page") Integer page);

    @POST("/v2/hello")
    Call<HelloResponse> sendHello(@Body EmailRequest emailRequest);

    @POST("/v2/password/reset")
    Call<Void> resetPassword(@Body EmailRequest emailRequest);

    /**
     * The only path without a leading slash, so it is appended to the base URL's own path. For a
     * base URL ending in /api/, the request goes to /api/s/oss. The list is serialized by the
     * converter as the request body.
     */
    @POST("s/oss")
    Call<ImageSignatureList> uploadSignatures(@Body ArrayList<UploadRequest> uploadRequests);

    @PUT("/v2/companies/{guid}/email")
    Call<Void> updateCompanyEmail(@Path("guid") String companyId, @Body JsonObject updateCompanyEmailRequest);

    /**
     * The annotation order does not matter to Retrofit. Like signUpWithForm below, the JSON
     * Content-Type overrides the converter's media type.
     */
    @POST("/v2/register/facebook")
    @Headers({"Content-Type: application/json"})
    Call<Void> signUpWithFacebook(@Body OSSWorkerFacebookSignupRequest facebookSignupRequest);

    @Headers({"Content-Type: application/json"})
    @POST("/v2/register/form")
    Call<Void> signUpWithForm(@Body OSSFormSignupRequest formSignupRequest);

    @POST("/v2/devices")
    Call<Void> registerDevice(@Body JsonObject pushTokenRegistrationRequest);

    /**
     * The token is URL-encoded as one path segment, so a "/" inside it becomes %2F and does not
     * add a path level.
     */
    @DELETE("/v2/devices/{token}")
    Call<Void> unregisterDevice(@Path("token") String deviceToken);

    @GET("/v3/notifications")
    Call<OSSNotifications> listNotifications(@Query("page") Integer page);

    /**
     * all is a String, so whatever text the caller passes is sent verbatim. listConnectionsPaged
     * hits the same path with page in place of all.
     */
    @GET("/v2/connections")
    Call<OSSConnections> listConnections(@Query("all") String all, @Query("scope") String scope);

    @GET("/v2/connections")
    Call<OSSConnections> listConnectionsPaged(@Query("page") Integer page, @Query("scope") String scope);

    @POST("/v2/password/forget")
    Call<Void> requestPasswordReset(@Body EmailRequest emailRequest);

    /**
     * Two overloads post to /v2/timecards. This one discards any response body, while the
     * JsonObject overload decodes the reply into an OSSTimecard.
     */
    @POST("/v2/timecards")
    Call<Void> createTimecard(@Body OSSNewTimecard newTimecard);

    @POST("/v2/timecards")
    Call<OSSTimecard> createTimecard(@Body JsonObject timecardRequest);

    /**
     * The response is decoded into the nested CurrentSite type of EmployerList, not into a
     * schedule model.
     */
    @GET("/v2/schedules/{guid}")
    Call<EmployerList.CurrentSite> getScheduleNew(@Path("guid") String scheduleId);

    @GET("/v2/schedule/publishes")
    Call<NoteList> listPublishNotes(@Query("user_id") String userId);

    /**
     * markAsRead is a primitive boolean, so it is always sent, as true or false. The one-argument
     * overload sends no mark_as_read at all.
     */
    @GET("/v2/schedule/publishes")
    Call<NoteList> listPublishNotes(@Query("user_id") String userId, @Query("mark_as_read") boolean markAsRead);

    @GET("/v3/shifts/{id}/applicants")
    Call<OSSApplicantsList> getShiftApplicants(@Path("id") String id);

    /**
     * The segments are added to the existing timecard named in the path. The reply carries no
     * decoded body.
     */
    @POST("/v2/timecards/{id}/segments")
    Call<Void> addTimecardSegments(@Path("id") String id, @Body OSSSegmentList timecardAddSegmentRequest);

    @GET("/v2/timecards/{guid}")
    Call<OSSTimecard> getTimecard(@Path("guid") String timeCardId );

    /**
     * Returns the timecard as the server reports it after the update, so callers can refresh from
     * the reply without another GET.
     */
    @PUT("/v2/timecards/{id}")
    Call<OSSTimecard> updateTimecard(@Path("id") String id, @Body JsonObject timecardUpdateRequest);

    /**
     * This is a v3 edit endpoint that takes a JsonArray body rather than the JsonObject used by
     * updateTimecard.
     */
    @POST("/v3/timecards/{id}/edit")
    Call<Void> editTimecard(@Path("id") String id, @Body JsonArray timecardEditRequest);

    @DELETE("/v2/timecards/{id}")
    Call<Void> deleteTimecard(@Path("id") String id);

    @PUT("/v2/timecards/{id}/revert")
    Call<Void> revertTimecard(@Path("id") String id);

    /**
     * approved is primitive and always sent. A null status is omitted.
     */
    @GET("/v2/timecards/totals")
    Call<TimecardTotals> getTimecardTotals(@Query("approved") boolean approved, @Query("status") String filter);

    @GET("/v2/timecards/{id}/events")
    Call<EventList> getTimecardEvents(@Path("id") String id);

    /**
     * approveTimecardList posts to the same path with a typed TimecardsApproveList. Either one can
     * be used, depending on whether the caller holds raw JSON or the model.
     */
    @POST("/v2/timecards/approve")
    Call<Void> approveTimecards(@Body JsonObject timecardApproveRequest);

    @POST("/v2/timecards/approve")
    Call<Void> approveTimecardList(@Body TimecardsApproveList timecardApproveRequest);

    /**
     * The four /v2/timecards lists differ in their extra flags. Their primitive booleans are
     * always sent and null Strings or Integers are skipped, so listTimecards(2, true, null, false)
     * requests /v2/timecards?page=2&approved=true&warning=false.
     */
    @GET("/v2/timecards")
    Call<OSSTimeCardList> listTimecards( @Query("page")  Integer page, @Query("approved") boolean approved, @Query("status") String status, @Query("warning") boolean warning);

    @GET("/v2/timecards")
    Call<OSSTimeCardList> listTimecardsSorted( @Query("page")  Integer page, @Query("approved") boolean approved, @Query("status") String status, @Query("sort_by") String sortBy);

    @GET("/v2/timecards")
    Call<OSSTimeCardList> listTimecardsByStatus( @Query("page")  Integer page, @Query("status") String status);

    @GET("/v2/timecards")
    Call<OSSTimeCardList> listFlaggedTimecards(@Query("page") Integer page, @Query("approved") boolean approved, @Query("status") String status, @Query("flagged") boolean flagged);

    /**
     * PUT /v2/shifts/{guid}/{action} is declared five times with different bodies: JsonObject, another
     * JsonObject, OSSInteractions, OSSShiftList and a form field. The action segment is URL-encoded as a
     * path value, so a "/" inside it is escaped and does not add a path level.
     */
    @PUT("/v2/shifts/{guid}/{action}")
    Call<Void> applyShiftAction(@Path("guid") String guid, @Path("action") String action, @Body JsonObject acceptShiftRequest);

    /**
     * all is a boxed Boolean, so unlike the primitive flags it can be left out by passing null.
     * date is sent as the given text.
     */
    @GET("/v2/schedule/{id}/roster")
    Call<OSSShiftList> listRosterShifts(@Path("id") String scheduleId, @Query("date") String date, @Query("days_span") Integer daysSpan, @Query("all") Boolean all, @Query("page") Integer page);

    /**
     * Same path as listPublishNotes, but the reply is decoded into a PublishList and no user_id is
     * sent.
     */
    @GET("/v2/schedule/publishes")
    Call<PublishList> listPublishes();

    /**
     * The argument named all is sent under the query key with_notes.
     */
    @GET("/v2/schedule/{schedule_id}/publishes")
    Call<PublishList> listSchedulePublishes(@Path("schedule_id") String scheduleId, @Query("with_notes") String all);

    @GET("/v2/users/{guid}/shifts")
    Call<OSSShiftList> listUserShifts(@Path("guid") String userId, @Query("all") String all, @Query("page") Integer page);

    /**
     * The first argument fills {guid} whatever its parameter name. The request matches
     * applyShiftAction with a JsonObject body.
     */
    @PUT("/v2/shifts/{guid}/{action}")
    Call<Void> updateShiftAction(@Path("guid") String userId, @Path("action") String action, @Body JsonObject body);

    /**
     * Sends a JsonObject body to a fixed path, with no shift id in the URL.
     */
    @PUT("/v3/shifts/viewed")
    Call<Void> markShiftsViewed(@Body JsonObject body);

    @GET("/v2/schedule/{schedule_id}/pending")
    Call<OSSShiftList> listPendingShifts(@Path("schedule_id") String scheduleId, @Query("page") Integer page);

    /**
     * A null interaction_id is omitted, which gives the plain shift request.
     */
    @GET("/v2/shifts/{guid}")
    Call<OSSShift> getShift(@Path("guid") String userId, @Query("interaction_id") String optional);

    /**
     * Every filter is a String, and any that is null is dropped from the URL, so the caller
     * formats lists such as skill_set_ids and the ll value itself.
     */
    @GET("/v3/shifts")
    Call<OSSShiftList> listShifts(@Query("all") String all,
                                  @Query("now") String now, @Query("days_span") String daySpan,
                                  @Query("skill_set_ids") String skillSetIds,
                                  @Query("ll") String ll, @Query("boundary") String boundary,
                                  @Query("companies_ids") String companies);

    @GET("/v3/schedule/upcoming")
    Call<OSSShiftList> listUpcomingShifts(@Query("page") Integer page);

    /**
     * updateCompany and replaceCompany send the same PUT. A JsonObject carries exactly the members
     * put into it, while the OSSCompany body is whatever the converter produces from the model,
     * sent as JSON because of the explicit header.
     */
    @PUT("/v2/companies/{guid}")
    Call<Void> updateCompany(@Path("guid") String userId, @Body JsonObject company);

    @Headers({"Content-Type: application/json"})
    @PUT("/v2/companies/{guid}")
    Call<Void> replaceCompany(@Path("guid") String userId, @Body OSSCompany ossCompany);

    @POST("/v2/companies/{guid}/gallery")
    Call<OSSGallery> addCompanyGalleryItem(@Path("guid") String companyId, @Body JsonObject ossGallery);

    /**
     * picId is an int, turned into its decimal text in the path, so 42 gives
     * /v2/companies/{guid}/gallery/42.
     */
    @DELETE("/v2/companies/{guid}/gallery/{id}")
    Call<Void> deleteCompanyGalleryItem(@Path("guid") String companyId, @Path("id") int picId);

    /**
     * Fetches the current user's company with no id in the path. getCompany below addresses one
     * company by guid.
     */
    @GET("/v2/company")
    Call<OSSCompany> getCompanyInfo(@Query("include") String include);

    @GET("/v2/companies/{guid}")
    Call<OSSCompany> getCompany(@Path("guid") String companyId);

    @GET("/v2/skillsets?all=true")
    Call<OSSSkillList> listSkillSets();

    @GET("/v2/skills")
    Call<OSSSkillList> listSkills(@Query("owner_id") String ownerId);

    /**
     * With confirmed null, the DELETE goes out without the confirmed parameter.
     */
    @DELETE("/v2/skills/{guid}")
    Call<Void> deleteSkill(@Path("guid") String guid, @Query("confirmed") String optional);

    @POST("/v2/skills")
    Call<Void> createSkill(@Body OSSSkillSetItem skillSetItem);

    @PUT("/v2/skills/{guid}")
    Call<Void> updateSkill(@Path("guid") String guid, @Body OSSSkillSetItem skillSetItem);

    /**
     * As with listSkillSets, all=true is fixed in the path and cannot be changed by the caller.
     */
    @GET("/v2/industries?all=true")
    Call<OSSIndustryList> listIndustries();

    /**
     * updateUser and patchUser are both PUT on the same path. They differ only in body type, with
     * the full OSSUser here and JsonObject in patchUser.
     */
    @PUT("/v2/users/{guid}")
    Call<Void> updateUser(@Path("guid") String userId, @Body OSSUser user);

    /**
     * The JsonObject form lets a caller send only the members it has changed, instead of a whole
     * serialized OSSUser.
     */
    @PUT("/v2/users/{guid}")
    Call<Void> patchUser(@Path("guid") String userId, @Body JsonObject user);

    @POST("/v2/users/{guid}/gallery")
    Call<OSSGallery> addUserGalleryItem(@Path("guid") String userId, @Body JsonObject ossGallery);

    @DELETE("/v2/users/{guid}/gallery/{id}")
    Call<Void> deleteUserGalleryItem(@Path("guid") String userId, @Path("id") int picId);

    /**
     * The phone, email, login and password updates each PUT a raw JsonObject to their own sub-path
     * of the user, so the body's member names are chosen by the caller.
     */
    @PUT("/v2/users/{guid}/phone")
    Call<Void> updateUserPhone(@Path("guid") String userId, @Body JsonObject updateUserProfilePhoneRequest);

    @PUT("/v2/users/{guid}/email")
    Call<Void> updateUserEmail(@Path("guid") String userId, @Body JsonObject updateUserEmailRequest);

    @PUT("/v2/users/{id}/login")
    Call<Void> updateUserLogin(@Path("id") String id, @Body JsonObject body);

    @PUT("/v2/users/{guid}/password")
    Call<Void> updateUserPassword(@Path("guid") String userId, @Body JsonObject body);

    /**
     * The raw JsonObject body is returned without mapping it to a model.
     */
    @GET("/v2/timezones")
    Call<JsonObject> listTimezones();

    @GET("/v2/connections/{id}/acl")
    Call<PermissionsList> listPermissions(@Path("id") String connectionId);

    /**
     * The schedule's sites are decoded into RecentAddressesResponse.
     */
    @GET("/v2/schedule/{id}/sites")
    Call<RecentAddressesResponse> getScheduleSites(@Path("id") String scheduleId);

    @GET("/v2/search")
    Call<SearchResponse> searchAll(@Query("scope") String scope, @Query("q") String query, @Query("page") Integer page);

    @POST("/v2/boards/{id}/posts")
    Call<Message> createBoardPost(@Path("id") String boardId, @Body Message post);

    /**
     * The second argument fills {post_id}, so the reply is attached to that post on the given
     * board.
     */
    @POST("/v2/boards/{board_id}/posts/{post_id}/replies")
    Call<Message> replyToBoardPost(@Path("board_id") String boardId,
                                   @Path("post_id") String replyPostId, @Body Message body);

    @POST("/v2/boards")
    Call<Board> createBoard(@Body Board body);

    @GET("/v3/shifts/{guid}/invites")
    Call<OSSUserList> listShiftInvites(@Path("guid") String shiftId);

    /**
     * updateShift and createShift take the same OSSShiftActionInteraction model, one with a PUT to
     * an existing guid and one with a POST to the collection.
     */
    @PUT("/v2/shifts/{guid}")
    Call<Void> updateShift(@Path("guid") String shiftId, @Body OSSShiftActionInteraction shift);

    @POST("/v2/shifts")
    Call<Void> createShift(@Body OSSShiftActionInteraction shift);

    /**
     * A third shape for PUT /v2/shifts/{guid}/{action}, sending an OSSInteractions body.
     */
    @PUT("/v2/shifts/{guid}/{action}")
    Call<Void> updateShiftInteraction(@Path("guid") String shiftId,
                                      @Path("action") String action, @Body OSSInteractions interactions );

    /**
     * Uses the same EMPTY-field form as updateNotification, so the shift action is sent without a
     * JSON body.
     */
    @FormUrlEncoded
    @PUT("/v2/shifts/{guid}/{action}")
    Call<Void> updateShiftStatus(@Path("guid") String shiftId,
                                      @Path("action") String action, @Field("EMPTY") String empty );

    @DELETE("/v2/shifts/{guid}")
    Call<Void> deleteShift(@Path("guid") String shiftId);

    @GET("/v3/shifts/{guid}/swaps")
    Call<OSSShiftList> listShiftSwaps(@Path("guid") String shiftId);

    /**
     * The second argument fills {post_id} whatever its parameter name.
     */
    @DELETE("/v2/boards/{board_id}/posts/{post_id}")
    Call<Void> deleteBoardPost(@Path("board_id") String boardId,
                               @Path("post_id") String optional);

    @PUT("/v2/boards/{board_id}")
    Call<Board> updateBoard(@Path("board_id") String boardId, @Body Board body);

    /**
     * Followers are set with a v3 PUT taking a JsonObject. addBoardFollowers and addFollowers
     * instead POST to the v2 followers path.
     */
    @PUT("/v3/boards/{id}/followers")
    Call<Board> updateBoardFollowers(@Path("id") String boardId, @Body JsonObject followers);

    @POST("/v2/boards/{board_id}/followers")
    Call<Board> addBoardFollowers(@Path("board_id") String boardId, @Body Board body);

    /**
     * Any of date, page, per_page, sections or position_ids can be left out by passing null.
     * positionIds is sent as a single text value.
     */
    @GET("/v3/schedule/{schedule_id}/roster")
    Call<OSSEmployerSchedule> getScheduleRoster(@Path("schedule_id") String scheduleId,
                                                @Query("date") String date,
                                                @Query("page") Integer page,
                                                @Query("per_page") Integer per_page,
                                                @Query("sections") String sections,
                                                @Query("position_ids") String positionIds);

    /**
     * filter is a primitive boolean, so all is always sent. getSchedules reads the same path
     * filtered by location_id instead.
     */
    @GET("/v3/locations")
    Call<List<EmployerList>> listLocations(@Query("all") boolean filter);

    @GET("/v3/timeoffs/{guid}")
    Call<OSSTimeOff> getTimeOff(@Path("guid") String timeOffId);

    /**
     * start and end are sent exactly as the given text, and the reply lists the conflicts and
     * overlaps found for that user and range.
     */
    @GET("/v3/timeoffs/check")
    Call<OSSTimeOffConflictsOverlapsList> checkTimeOffConflicts(
            @Query("user") String userId,
            @Query("start") String start,
            @Query("end") String end);

    /**
     * The action text becomes one encoded path segment, and the reply is decoded into the updated
     * OSSTimeOff.
     */
    @PUT("/v2/timeoffs/{guid}/{action}")
    Call<OSSTimeOff> updateTimeOffStatus(@Path("guid") String timeOffId,
                                         @Path("action") String action, @Body JsonObject body);

    @DELETE("/v2/timeoffs/{guid}")
    Call<Void> deleteTimeOff(@Path("guid") String timeOffId);

    @POST("/v2/timeoffs")
    Call<OSSTimeOff> createTimeOff(@Body OSSTimeOff timeOff);

    /**
     * The page goes in the query string while the search criteria travel in the JSON body of the
     * POST.
     */
    @POST("/v3/search/timeoffs")
    Call<OSSTimeOffList> searchTimeOffs(@Query("page") Integer page, @Body JsonObject timeOff);

    @GET("/v2/boards/{id}")
    Call<Board> getBoard(@Path("id") String boardId);

    @GET("/v3/boards")
    Call<BoardList> listBoards(@Query("page") Integer page, @Query("type") String filter);

    /**
     * mostDate is sent as after and leastDate as before. Either can be null to drop that bound.
     */
    @GET("/v3/boards/{id}/posts")
    Call<MessageList> listBoardPosts(@Path("id") String boardId, @Query("after") String mostDate, @Query("before") String leastDate);

    /**
     * Same path as listBoardPosts, but paged by number instead of bounded by after and before.
     */
    @GET("/v3/boards/{id}/posts")
    Call<MessageList> listBoardPostsQuery(@Path("id") String boardId, @Query("page") Integer page);

    @POST("/v3/search/connections")
    Call<OSSConnections> searchConnections(@Query("page") Integer page, @Body JsonObject connectionsRequest);

    @GET("/v2/connections/{guid}")
    Call<OSSConnection> getConnection(@Path("guid") String optional);

    @PUT("/v2/connections/{guid}")
    Call<Void> updateConnection(@Path("guid") String optional, @Body JsonObject body);

    /**
     * Builds the same PUT as updateConnection. Only the placeholder name differs.
     */
    @PUT("/v2/connections/{id}")
    Call<Void> updateConnectionDetails(@Path("id") String id, @Body JsonObject body);

    /**
     * Deletion uses the v3 path, while reading and updating a connection use v2.
     */
    @DELETE("/v3/connections/{id}")
    Call<Void> deleteConnection(@Path("id") String optional);

    @GET("/v3/user/referral/summary")
    Call<Summary> getReferralSummary();

    @GET("/v3/user/referral/transactions")
    Call<TransactionList> listReferralTransactions(@Query("page") Integer page);

    /**
     * No body is declared on this POST, so Retrofit sends an empty one.
     */
    @POST("/v3/user/referral/withdraw")
    Call<Void> withdrawReferral();

    /**
     * Each of the nine filters is dropped when null. This makes the call a general /v2/search
     * request with only the chosen filters set.
     */
    @GET("/v2/search")
    Call<SearchResult> searchSchedules(@Query("start_at") String startAt, @Query("end_at") String endAt, @Query("position_id") String positionId, @Query("scope") String scope, @Query("schedule_id") String scheduleId, @Query("min_score") Integer minScore, @Query("page") Integer page, @Query("within") String within, @Query("all") Boolean all);

    /**
     * timeoffBlocked is a boxed Integer, so passing null leaves it out rather than sending a
     * default.
     */
    @GET("/v3/calendar")
    Call<OSSCalendar> getCalendar(@Query("start_at") String startAt, @Query("end_at") String endAt, @Query("timeoff_blocked") Integer timeoffBlocked, @Query("entity_id") String entityId);

    /**
     * A DELETE on the same action path that the PUT overloads use, carrying no body.
     */
    @DELETE("/v2/shifts/{guid}/{action}")
    Call<Void> applyShiftAlternative(@Path("guid") String userId, @Path("action") String action);

    /**
     * The third argument is sent under the key includes, which is not the include key used by
     * getUser and getCurrentUser.
     */
    @GET("/v2/search")
    Call<OSSSearchUserList> searchUserList( @Query("user_ids") String userIds, @Query("scope") String scope, @Query("includes") String otherUserAncForm);

    @GET("/v3/disclaimers")
    Call<DisclaimerList> listDisclaimers(@Query("owner_id") String ownerId, @Query("type") String filter);

    @GET("/v3/avails/users/{id}")
    Call<AvailabilityList> listUserAvailabilities(@Path("id") String userId);

    @GET("/v3/avails/{id}")
    Call<Availability> getAvailability(@Path("id") String avaId);

    @POST("/v3/avails")
    Call<Availability> createAvailability(@Body JsonObject body);

    /**
     * The JSON body replaces the availability named in the path, and the reply is decoded into the
     * stored Availability.
     */
    @PUT("/v3/avails/{id}")
    Call<Availability> updateAvailability(@Path("id") String avaId, @Body JsonObject body);

    // DELETE with a request body needs @HTTP
    @HTTP(hasBody = true, method = "DELETE", path = "/v3/avails/{id}")
    Call<Void> deleteAvailability(@Path("id") String avaId, @Body JsonObject body);

    /**
     * The action text is encoded as one path segment after the availability id.
     */
    @PUT("/v3/avails/{id}/{action}")
    Call<Void> updateAvailabilityAction(@Path("id") String avaId, @Path("action") String action, @Body JsonObject body);

    @PUT("/v3/avails/{id}/revert")
    Call<Void> revertAvailability(@Path("id") String avaId);

    /**
     * This overload shares its name with the JsonObject version. It differs only by the OSSShiftList
     * body, so a call that passes null needs a cast to pick one.
     */
    @PUT("/v2/shifts/{guid}/{action}")
    Call<Void> updateShiftAction(@Path("guid") String guid, @Path("action") String action, @Body OSSShiftList body);

    /**
     * Each of the six filters is sent only when it is not null.
     */
    @GET("/v3/reports")
    Call<ReportsList> listReports(@Query("location_id") String locationId,
                                  @Query("datasets") String datasets,
                                  @Query("period") String period,
                                  @Query("start") String start,
                                  @Query("end") String end,
                                  @Query("dept_id") String deptId);

    @GET("/v3/pos/{id}/integrations")
    Call<IntegrationList> listIntegrations(@Path("id") String guid);

    /**
     * brand=socialschedules is fixed in the path and is sent on every call.
     */
    @GET("/v3/ical?brand=socialschedules")
    Call<CalendarLink> getCalendarLink();

    @GET("/v3/shifts/{guid}/subs")
    Call<OSSUserList> listShiftSubs(@Path("guid") String guid);

    @GET("/v3/users/{id}/features")
    Call<OSSUserFeaturesList> getUserFeatures(@Path("id") String userId);


    @GET("/v2/rules/schedules")
    Call<SchedulesRuleList> getScheduleRules();

    /**
     * The argument named scheduleId fills the rule's {id} placeholder.
     */
    @GET("/v2/rules/schedules/{id}")
    Call<OSSRule> getScheduleRule(@Path("id") String scheduleId);

    // The names the callers use for the endpoints above: same paths, the callers' argument types.

    @POST("/v2/boards/{board_id}/followers")
    Call<Board> addFollowers(@Path("board_id") String boardId, @Body JsonObject body);

    /** The locations with their schedules (sites); the report settings reload them for one location. */
    @GET("/v3/locations")
    Call<List<EmployerList>> getSchedules(@Query("location_id") String locationId);
}
