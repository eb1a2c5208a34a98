/*
 * Builds the Retrofit client that carries the app's OssApi calls, and supplies the Gson adapters
 * that reshape server JSON before it reaches the model classes. The constructor registers one
 * adapter per model type. It wires the resulting Gson and a PDF converter into Retrofit, over an
 * OkHttp client with fixed timeouts and an auth interceptor. Every getter returns an OssApi proxy
 * over that one Retrofit instance. Most adapters strip an envelope key such as "user" or "board"
 * when it is present, then parse the rest with a fresh Gson that has no adapters registered. The
 * chat and notification adapters also turn message templates into translated strings through
 * LocaleManager, and the time-off and timecard adapters accept actor and time fields as either a
 * string or an object.
 */
package com.telrolin.rest;

import android.util.Log;

import app.api.OssApi;
import app.model.pdf.PdfBody;

import util.DateUtils2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;

import network.HostnamePatterns;

import com.telrolin.rest.model.ActionBy;
import com.telrolin.rest.model.Notice;
import com.telrolin.rest.model.OSSChat;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSGallery;
import com.telrolin.rest.model.OSSInvitation;
import com.telrolin.rest.model.OSSNotification;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.schedule.AuthorizedAt;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import employers.EmployerList;

/**
 * Nested adapters that aren't declared static are inner classes, so they can only be created
 * through an ApiClient2 instance, which is what the constructor does.
 */
public final class ApiClient2 {

    /**
     * Built once in the constructor; every OssApi from the getters shares its base URL, OkHttp
     * client, converters and callback executor.
     */
    public final Retrofit retrofit;

    /**
     * Each construction builds a separate Gson, a separate OkHttpClient with its own connection
     * pool, and a separate Retrofit.
     */
    public ApiClient2() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields are written as JSON null in request bodies instead of being dropped;
        // SkillSetItemAdapter writes its own output, so null fields of that type are still left
        // out.
        gsonBuilder.serializeNulls();
        // registerTypeAdapter matches only the exact type given, not subclasses, and the adapters
        // parse with a plain Gson, so types nested inside these models never pass through this
        // table.
        gsonBuilder.registerTypeAdapter(OSSChat.class, new ChatDeserializer());
        gsonBuilder.registerTypeAdapter(OSSUser.class, new UserDeserializer());
        gsonBuilder.registerTypeAdapter(OSSInvitation.class, new InvitationDeserializer());
        gsonBuilder.registerTypeAdapter(OSSCompany.class, new CompanyDeserializer());
        gsonBuilder.registerTypeAdapter(OSSUserNotificationSetting.class, new NotificationSettingDeserializer());
        gsonBuilder.registerTypeAdapter(OSSNotification.class, new NotificationDeserializer());
        gsonBuilder.registerTypeAdapter(Board.class, new BoardDeserializer());
        gsonBuilder.registerTypeAdapter(OSSSkillSetItem.class, new SkillSetItemAdapter());
        gsonBuilder.registerTypeAdapter(Message.class, new MessageDeserializer());
        gsonBuilder.registerTypeAdapter(Notice.class, new NoticeDeserializer());
        gsonBuilder.registerTypeAdapter(OSSConnection.class, new ConnectionDeserializer());
        gsonBuilder.registerTypeAdapter(EmployerList.class, new LocationDeserializer());
        gsonBuilder.registerTypeAdapter(EmployerList.CurrentSite.class, new ScheduleDeserializer());
        gsonBuilder.registerTypeAdapter(OSSTimeOff.class, new TimeOffDeserializer());
        // The timecard adapter is keyed on OSSTimecard.class, so it runs only where a call or
        // field is declared as OSSTimecard.
        gsonBuilder.registerTypeAdapter(OSSTimecard.class, new TimecardDeserializer());
        gsonBuilder.registerTypeAdapter(Availability.class, new AvailabilityDeserializer());

        // A generic List type can't be expressed as a Class object, so the type this token
        // captures is used as the key for LocationListDeserializer.
        ListTypeToken listTypeToken = new ListTypeToken();
        gsonBuilder.registerTypeAdapter(listTypeToken.getType(), new LocationListDeserializer());

        // Same pattern for the gallery list, handled by GalleryListDeserializer.
        GalleryListTypeToken galleryListTypeToken = new GalleryListTypeToken();
        gsonBuilder.registerTypeAdapter(galleryListTypeToken.getType(), new GalleryListDeserializer());

        // The built Gson is immutable, so the adapters registered above stay fixed for this
        // client's lifetime.
        Gson gson = gsonBuilder.create();

        // the helper yields the timeout already converted to milliseconds
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Connect, read and write timeouts share one value, so a change in HostnamePatterns
        // affects all three.
        httpClient.connectTimeout(HostnamePatterns.timeoutMillis(TimeUnit.SECONDS), TimeUnit.MILLISECONDS);
        httpClient.readTimeout(HostnamePatterns.timeoutMillis(TimeUnit.SECONDS), TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(HostnamePatterns.timeoutMillis(TimeUnit.SECONDS), TimeUnit.MILLISECONDS);

        AuthInterceptor authInterceptor = new AuthInterceptor();
        // Added through interceptors(), so it runs once per call rather than once per network
        // attempt on retries and redirects.
        httpClient.interceptors().add(authInterceptor);
        OkHttpClient client = httpClient.build();

        // SessionManager.baseUrl is read once here, so a later change does not reach this
        // Retrofit. Retrofit rejects a base URL whose path doesn't end in a slash. Enqueued
        // callbacks are handed to MainThreadExecutor.post. Converters are tried in the order
        // added: PdfBody.FACTORY gets the first chance at each body type, and Gson, which accepts
        // any type, has to stay last.
        retrofit = new Retrofit.Builder()
                .baseUrl(SessionManager.baseUrl)
                .client(client)
                .callbackExecutor(threading.MainThreadExecutor::post)
                .addConverterFactory(PdfBody.FACTORY)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * retrofit.create checks that OssApi is an interface and returns a proxy whose methods become
     * HTTP calls using this Retrofit's settings.
     */
    public final OssApi getApi() {
        return retrofit.create(OssApi.class);
    }

    // The names the callers use for getApi.
    public final OssApi getService() {
        return getApi();
    }

    public final OssApi service() {
        return getApi();
    }

    public final OssApi api() {
        return getApi();
    }

    public final OssApi get() {
        return getApi();
    }

    /**
     * Despite its name, it returns the same OssApi as getApi, not a separate interface.
     */
    public final OssApi getTimecardApi() {
        return getApi();
    }

    /**
     * Converts template chats into plain text before parsing. The result is parsed with a new
     * plain Gson, so this adapter is not re-entered for OSSChat and none of the registered
     * adapters apply inside the chat.
     */
    public final class ChatDeserializer implements JsonDeserializer<OSSChat> {
        @Override
        public OSSChat deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jObject = json.getAsJsonObject();

            // message_type must be present: getAsJsonPrimitive returns null for a missing member
            // and the getAsString call then throws. Only an exact, case-sensitive "template" is
            // rewritten; other chats are parsed as they arrive.
            if (jObject.getAsJsonPrimitive("message_type").getAsString().equals("template")) {
                // For template chats, message is an object holding a template key and optional
                // vars; its template string is replaced below by the translation.
                JsonObject messageObject = jObject.getAsJsonObject("message");
                String message = messageObject.getAsJsonPrimitive("template").getAsString();

                if (messageObject.has("vars")) {

                    JsonObject varObjects = messageObject.getAsJsonObject("vars");

                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> vals = new ArrayList<>();

                    // vars entries become two parallel arrays in the object's key order, so
                    // keys[i] pairs with vals[i]. For vars {"count":"3","site":"b"}, the call gets
                    // keys [count, site] and values [3, b]. Each value must be a non-null
                    // primitive for getAsString.
                    for (Map.Entry<String, JsonElement> entry : varObjects.entrySet()) {
                        keys.add(entry.getKey());
                        vals.add(entry.getValue().getAsString());
                    }

                    message = LocaleManager.translateWithParams(message, keys.toArray(new String[keys.size()]), vals.toArray(new String[vals.size()]));

                } else {
                    // Without vars, the template is translated with no parameters.
                    message = LocaleManager.translate(message);
                }
                // make OSSchat message to be precessed message
                // remove message object from json
                jObject.remove("message");
                // add processed message label
                jObject.addProperty("message", message);
            }
            // convert json to OSSChat datatype
            return new Gson().fromJson(jObject, OSSChat.class);
        }
    }

    /**
     * Accepts either a bare user object or one wrapped as {"user": {...}}. The input must be a
     * JSON object, since getAsJsonObject throws for arrays and primitives. An object that itself
     * has a user member is treated as wrapped; the same holds for each envelope adapter below.
     */
    public static final class UserDeserializer implements JsonDeserializer<OSSUser> {
        @Override
        public OSSUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement uModel = json;
            if(json.getAsJsonObject().has("user"))
                uModel = json.getAsJsonObject().get("user");

            return new Gson().fromJson(uModel, OSSUser.class);
        }

    }

    /**
     * Handles both directions for OSSSkillSetItem: write builds the object field by field and
     * leaves out unset fields, while read defers to plain reflection.
     */
    public final class SkillSetItemAdapter extends TypeAdapter<OSSSkillSetItem> {

        /**
         * Used only by write, to serialize workers; being a plain Gson, it writes nested values by
         * reflection without the registered adapters.
         */
        public final Gson gson = new Gson();

        @Override
        public void write(JsonWriter jsonWriter, OSSSkillSetItem itemModel) throws IOException {
            jsonWriter.beginObject();

            // name, title and id are skipped when DateUtils2.isEmpty says so; the other fields are
            // skipped only when null, so an empty description is still written.
            if (!DateUtils2.isEmpty(itemModel.name)) {
                jsonWriter.name("name");
                jsonWriter.value(itemModel.name);
            }
            if (!DateUtils2.isEmpty(itemModel.title)) {
                jsonWriter.name("title");
                jsonWriter.value(itemModel.title);
            }
            if (itemModel.description != null) {
                jsonWriter.name("description");
                jsonWriter.value(itemModel.description);
            }
            if (itemModel.skill_set_id != null) {
                jsonWriter.name("skill_set_id");
                jsonWriter.value(itemModel.skill_set_id);
            }
            if (!DateUtils2.isEmpty(itemModel.id)) {
                jsonWriter.name("id");
                jsonWriter.value(itemModel.id);
            }
            if (itemModel.workers != null) {
                jsonWriter.name("workers");
                // workers is turned into a tree and streamed into the open writer, so it nests as
                // the value of the workers key instead of starting a separate document.
                gson.toJson(gson.toJsonTree(itemModel.workers), jsonWriter);
            }
            if (itemModel.confirmed != null) {
                jsonWriter.name("confirmed");
                jsonWriter.value(itemModel.confirmed);
            }
            if (itemModel.color_index != null) {
                jsonWriter.name("color_index");
                jsonWriter.value(itemModel.color_index);
            }
            if (itemModel.is_default != null) {
                jsonWriter.name("is_default");
                jsonWriter.value(itemModel.is_default);
            }

            // Pairs with beginObject even when every field was skipped, giving {} for an item with
            // nothing set.
            jsonWriter.endObject();
        }

        @Override
        public OSSSkillSetItem read (JsonReader jsonReader) throws IOException {
            // A plain Gson reads the item by reflection; reading through the registered Gson would
            // call this adapter again.
            return new Gson().fromJson (jsonReader, new TypeToken<OSSSkillSetItem>() {}.getType());
        }

    }

    /**
     * Unwraps an "invitation" envelope when present; otherwise the object is parsed as is.
     */
    public final class InvitationDeserializer implements JsonDeserializer<OSSInvitation> {
        @Override
        public OSSInvitation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement iModel = json;
            if(json.getAsJsonObject().has("invitation"))
                iModel = json.getAsJsonObject().get("invitation");

            return new Gson().fromJson(iModel, OSSInvitation.class);
        }

    }
    /**
     * Same unwrapping, for "company".
     */
    public final class CompanyDeserializer implements JsonDeserializer<OSSCompany> {
        @Override
        public OSSCompany deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement iModel = json;
            if(json.getAsJsonObject().has("company"))
                iModel = json.getAsJsonObject().get("company");

            return new Gson().fromJson(iModel, OSSCompany.class);
        }

    }

    /**
     * Unwraps "notification_settings" when present.
     */
    public final class NotificationSettingDeserializer implements JsonDeserializer<OSSUserNotificationSetting> {

        @Override
        public OSSUserNotificationSetting deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement json2 = json;
            if(json.getAsJsonObject().has("notification_settings"))
                json2 = json.getAsJsonObject().get("notification_settings");

            return new Gson().fromJson(json2, OSSUserNotificationSetting.class);
        }
    }

    /**
     * Flattens the nested message and action objects into top-level fields that OSSNotification
     * reads by name. Without a message key, none of message, message_type, name, avatar_url or
     * vars_message is added.
     */
    public final class NotificationDeserializer implements JsonDeserializer<OSSNotification> {

        @Override
        public OSSNotification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jObject = json.getAsJsonObject();
            // These "" defaults survive only when message exists but its vars lack the matching
            // key or hold null there.
            String message = "";
            String message_type = "";
            String avatar_url = "";
            String name = "";
            String vars_message = "";

            if (jObject.has("message")) {

                JsonObject varObjects = jObject.getAsJsonObject("message");
                // message must carry type and template; if either is missing, getAsJsonPrimitive
                // returns null and the getAsString call throws.
                message_type = varObjects.getAsJsonPrimitive("type").getAsString();
                String template = varObjects.getAsJsonPrimitive("template").getAsString();

                if (varObjects.has("vars")) {

                    JsonObject varObject = varObjects.getAsJsonObject("vars");

                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> vals = new ArrayList<>();

                    // The name, avatar_url and message vars are also copied to their own fields.
                    // Tracing vars {"name":"b","avatar_url":null,"x":"1"}: name becomes b,
                    // avatar_url stays "", and the template gets keys [name, x] with values [b,
                    // 1].
                    for (Map.Entry<String, JsonElement> entry : varObject.entrySet()) {
                        switch (entry.getKey()) {
                            case "name":
                                if (entry.getValue() instanceof JsonNull)
                                    name = "";
                                else
                                    name = entry.getValue().getAsString();
                                break;
                            case "avatar_url":
                                if (entry.getValue() instanceof JsonNull)
                                    avatar_url = "";
                                else
                                    avatar_url = entry.getValue().getAsString();
                                break;
                            case "message":
                                if (entry.getValue() instanceof JsonNull)
                                    vars_message = "";
                                else
                                    vars_message = entry.getValue().getAsString();
                                break;
                            default:
                                break;
                        }
                        // every non-null var, including the ones above, is passed to the template
                        if (entry.getValue() instanceof JsonNull)
                            continue;
                        keys.add(entry.getKey());
                        vals.add(entry.getValue().getAsString());
                    }
                    message = LocaleManager.translateWithParams(template, keys.toArray(new String[keys.size()]), vals.toArray(new String[vals.size()]));
                } else {
                    message = LocaleManager.translate(template);
                }
                // remove message object from json
                jObject.remove("message");

                // Writes the gathered values as top-level strings, replacing any keys of the same
                // name already in the object.
                jObject.addProperty("message", message);
                jObject.addProperty("message_type", message_type);
                jObject.addProperty("name", name);
                jObject.addProperty("avatar_url", avatar_url);
                jObject.addProperty("vars_message", vars_message);

            }

            if (jObject.has("action")) {

                // action must be an object when present, or getAsJsonObject throws.
                JsonObject actionObjects = jObject.getAsJsonObject("action");
                try {
                    // getAsJsonPrimitive casts, so a uri that is an object or array throws
                    // ClassCastException. That exception is logged and leaves actionUri unset, and
                    // the rest of the action handling still runs.
                    if (actionObjects.has("uri")) {
                        jObject.addProperty("actionUri", actionObjects.getAsJsonPrimitive("uri").getAsString());
                    }
                } catch (ClassCastException e) {
                    Log.e("NOTIFICATION", e.getMessage());
                }
                // If action has no vars, this is null and JsonObject.add stores it as JSON null,
                // so actionVars is present whenever action was.
                JsonObject varActualObject = actionObjects.getAsJsonObject("vars");
                // action is removed so that only actionUri and actionVars reach the model.
                jObject.remove("action");
                jObject.add("actionVars", varActualObject);
            }

            // convert json to OSSNotification datatype
            return new Gson().fromJson(jObject, OSSNotification.class);
        }

    }

    /**
     * Unwraps "board" when present.
     */
    public final class BoardDeserializer implements JsonDeserializer<Board> {
        @Override
        public Board deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jObj = json.getAsJsonObject();
            JsonElement bObj = json;
            if (jObj.has("board")) {
                bObj = jObj.get("board");
            }
            return new Gson().fromJson(bObj, Board.class);
        }
    }

    /**
     * Accepts a post or a reply envelope; when both keys exist, post is used and reply is ignored.
     */
    public final class MessageDeserializer implements JsonDeserializer<Message> {
        @Override
        public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement mData = json;
            if (json.getAsJsonObject().has("post")) {
                mData = json.getAsJsonObject().get("post");
            } else if (json.getAsJsonObject().has("reply")) {
                mData = json.getAsJsonObject().get("reply");
            }

            return new Gson().fromJson(mData, Message.class);
        }
    }
    /**
     * Normalizes the two new-item flags to JSON booleans by comparing the value's text with "0",
     * so 0 gives false and 2 gives true.
     */
    public final class NoticeDeserializer implements JsonDeserializer<Notice> {
        @Override
        public Notice deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jObject = json.getAsJsonObject();

            if (jObject.has("has_new_notifications")) {
                JsonPrimitive hasNext = jObject.getAsJsonPrimitive("has_new_notifications");
                // has_new_notifications is converted only when it is sent as a string, so "0"
                // becomes false and "1" true; a boolean or number passes through unchanged.
                if (hasNext.isString()) {
                    jObject.remove("has_new_notifications");
                    jObject.addProperty("has_new_notifications", !hasNext.getAsNumber().toString().equals("0"));
                }
            }
            if (jObject.has("has_new_connections")) {
                JsonPrimitive hasNext = jObject.getAsJsonPrimitive("has_new_connections");
                // has_new_connections is converted only when it is sent as a number; a string or
                // boolean passes through unchanged.
                if (hasNext.isNumber()) {
                    jObject.remove("has_new_connections");
                    jObject.addProperty("has_new_connections", !hasNext.getAsNumber().toString().equals("0"));
                }
            }

            return new Gson().fromJson(jObject, Notice.class);
        }
    }

    /**
     * Unwraps "connection" when present.
     */
    public final class ConnectionDeserializer implements JsonDeserializer<OSSConnection> {
        @Override
        public OSSConnection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement cObj = json;
            if (json.getAsJsonObject().has("connection")) {
                cObj = json.getAsJsonObject().get("connection");
            }

            return new Gson().fromJson(cObj, OSSConnection.class);
        }
    }

    /**
     * Unwraps "location" and parses through LocationToken with a plain Gson, which keeps this
     * adapter from being re-entered for EmployerList.
     */
    public final class LocationDeserializer implements JsonDeserializer<EmployerList> {
        @Override
        public EmployerList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement jElem = json;
            if (json.getAsJsonObject().has("location")) {
                jElem = json.getAsJsonObject().get("location");
            }

            LocationToken locationToken = new LocationToken();
            return new Gson().fromJson(jElem, locationToken.getType());
        }
    }

    /**
     * Unwraps "schedule" for EmployerList.CurrentSite; it is static, so it needs no ApiClient2
     * instance.
     */
    public static final class ScheduleDeserializer implements JsonDeserializer<EmployerList.CurrentSite> {
        @Override
        public EmployerList.CurrentSite deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement jElem = json;
            if (json.getAsJsonObject().has("schedule")) {
                jElem = json.getAsJsonObject().get("schedule");
            }

            return new Gson().fromJson(jElem, EmployerList.CurrentSite.class);
        }
    }

    /**
     * authorized_at and created_by arrive either as a string or as an object. After the reflective
     * parse, both are set by hand, so each model field ends up holding a String, an AuthorizedAt
     * or an ActionBy to match.
     */
    public final class TimeOffDeserializer implements JsonDeserializer<OSSTimeOff> {
        @Override
        public OSSTimeOff deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement jElem = json;
            if (json.getAsJsonObject().has("timeoff")) {
                jElem = json.getAsJsonObject().get("timeoff");
            }

            // The unwrapped value must be an object, or this throws before any parsing.
            JsonObject jObject = jElem.getAsJsonObject();

            // Parsing comes first so that the hand-built values below overwrite whatever
            // reflection placed in those two fields.
            OSSTimeOff timeoff = new Gson().fromJson(jElem, OSSTimeOff.class);

            if (jObject.has("authorized_at")) {
                JsonElement aObj = jObject.get("authorized_at");
                // A missing key is skipped by has(), and an explicit null leaves the reflected
                // value in place.
                if (aObj != null && !(aObj instanceof JsonNull)) {
                    if (aObj instanceof JsonPrimitive) {
                        timeoff.authorized_at = aObj.getAsString();
                    } else {
                        // In object form, date, timezone and timezone_type must each be present. A
                        // JSON null skips the field, but a missing key makes get() return null,
                        // which is not a JsonNull and fails on the getter. Example:
                        // {"date":"d","timezone":null,"timezone_type":3} sets date and
                        // timezone_type 3 and leaves timezone unset.
                        AuthorizedAt aAObj = new AuthorizedAt();

                        if (!(aObj.getAsJsonObject().get("date") instanceof JsonNull)) {
                            aAObj.date = aObj.getAsJsonObject().get("date").getAsString();
                        }
                        if (!(aObj.getAsJsonObject().get("timezone") instanceof JsonNull)) {
                            aAObj.timezone = aObj.getAsJsonObject().get("timezone").getAsString();
                        }
                        if (!(aObj.getAsJsonObject().get("timezone_type") instanceof JsonNull)) {
                            aAObj.timezone_type = aObj.getAsJsonObject().get("timezone_type").getAsInt();
                        }

                        timeoff.authorized_at = aAObj;
                    }
                }
            }

            if (jObject.has("created_by")) {
                JsonElement cObj = jObject.get("created_by");
                if (cObj != null && !(cObj instanceof JsonNull)) {
                    if (cObj instanceof JsonPrimitive) {
                        timeoff.created_by = cObj.getAsString();
                    } else {
                        // created_by objects need id and name, with the same null and missing-key
                        // rule as authorized_at.
                        ActionBy cBObj = new ActionBy();

                        if (!(cObj.getAsJsonObject().get("id") instanceof JsonNull)) {
                            cBObj.id = cObj.getAsJsonObject().get("id").getAsString();
                        }
                        if (!(cObj.getAsJsonObject().get("name") instanceof JsonNull)) {
                            cBObj.name = cObj.getAsJsonObject().get("name").getAsString();
                        }

                        timeoff.created_by = cBObj;
                    }
                }
            }

            return timeoff;
        }
    }

    /**
     * Parses the whole input as OSSTimecard and returns it through the Timecard type; unlike most
     * adapters here, it reads no envelope key.
     */
    public static final class TimecardDeserializer implements JsonDeserializer<Timecard> {
        @Override
        public Timecard deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Timecard timecard = new Gson().fromJson(json, OSSTimecard.class);

            JsonObject jObject = json.getAsJsonObject();
            // approved_by may be a string or an object with id, name and avatar_url, handled like
            // created_by in the time-off adapter; a JSON null keeps the reflected value.
            if (jObject.has("approved_by")) {
                JsonElement aObj = jObject.get("approved_by");
                if (aObj != null && !(aObj instanceof JsonNull)) {
                    if (aObj instanceof JsonPrimitive) {
                        timecard.approved_by = aObj.getAsString();
                    } else {
                        ActionBy aBObj = new ActionBy();

                        if (!(aObj.getAsJsonObject().get("id") instanceof JsonNull)) {
                            aBObj.id = aObj.getAsJsonObject().get("id").getAsString();
                        }
                        if (!(aObj.getAsJsonObject().get("name") instanceof JsonNull)) {
                            aBObj.name = aObj.getAsJsonObject().get("name").getAsString();
                        }
                        if (!(aObj.getAsJsonObject().get("avatar_url") instanceof JsonNull)) {
                            aBObj.avatar_url = aObj.getAsJsonObject().get("avatar_url").getAsString();
                        }

                        timecard.approved_by = aBObj;
                    }
                }
            }

            return timecard;
        }
    }

    /**
     * Unwraps "avail" when present.
     */
    public final class AvailabilityDeserializer implements JsonDeserializer<Availability> {
        @Override
        public Availability deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement aModel = json;
            if(json.getAsJsonObject().has("avail"))
                aModel = json.getAsJsonObject().get("avail");

            return new Gson().fromJson(aModel, Availability.class);
        }
    }

    /**
     * The response must be an object, since getAsJsonObject throws for a bare array, and without a
     * locations key the object itself would be parsed as a list. The array is read by a plain
     * Gson, so its elements are parsed by reflection and LocationDeserializer is not applied to
     * them.
     */
    public final class LocationListDeserializer implements JsonDeserializer<List<EmployerList>> {
        @Override
        public List<EmployerList> deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement jElem = json;
            if (json.getAsJsonObject().has("locations")) {
                jElem = json.getAsJsonObject().get("locations");
            }

            LocationListToken listToken = new LocationListToken();
            return new Gson().fromJson(jElem, listToken.getType());
        }
    }

    /**
     * Same shape as the location list, for "galleries", yielding List<OSSGallery> through
     * GalleryListToken; it is static.
     */
    public static final class GalleryListDeserializer implements JsonDeserializer<List<OSSGallery>> {
        @Override
        public List<OSSGallery> deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement jElem = json;
            if (json.getAsJsonObject().has("galleries")) {
                jElem = json.getAsJsonObject().get("galleries");
            }

            GalleryListToken listToken = new GalleryListToken();
            return new Gson().fromJson(jElem, listToken.getType());
        }
    }
}
