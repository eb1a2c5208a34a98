/*
 * Builds the Retrofit instance that the REST calls go through and hands out OssApi proxies from
 * it. The constructor assembles, in order, a lenient Gson with a custom writer for
 * OSSSkillSetItem, an OkHttp client with timeouts and an AuthInterceptor, and finally Retrofit
 * bound to the session's base URL. The nested adapter decides which skill-set fields go into
 * request bodies, while reading uses plain reflective Gson.
 */
package com.telrolin.rest;

import util.DateUtils2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSSkillSetItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.api.OssApi;

import network.HostnamePatterns;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public final Retrofit retrofit;

    public ApiClient() {
        // Lenient parsing accepts slightly malformed JSON; serializeNulls applies to other types,
        // since OSSSkillSetItem output is decided wholly by SkillSetItemAdapter below.
        final Gson gson = new GsonBuilder()
                .setLenient()
                .serializeNulls() // tell gson to include all the field names in json
                .registerTypeAdapter(OSSSkillSetItem.class, new SkillSetItemAdapter())
                .create();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // Configure default timeout for Retrofit
        final int connectTimeOut = HostnamePatterns.timeoutMillis(TimeUnit.SECONDS);
        final int readTimeOut = HostnamePatterns.timeoutMillis(TimeUnit.SECONDS);
        final int writeTimeOut = HostnamePatterns.timeoutMillis(TimeUnit.SECONDS);
        // All three values come from the same call and are applied as milliseconds.
        clientBuilder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);

        // Create header interceptor to pass authentication token
        AuthInterceptor authInterceptor = new AuthInterceptor();
        // As an application interceptor it runs once per call, before OkHttp's own redirects and
        // retries.
        clientBuilder.addInterceptor(authInterceptor);

        final OkHttpClient client = clientBuilder.build();

        // The base URL is read once here, so a later change to SessionManager.baseUrl needs a new
        // ApiClient; Retrofit rejects a null URL or one whose path lacks a trailing slash.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(SessionManager.baseUrl)
                .client(client)
                .callbackExecutor(threading.MainThreadExecutor::post)
                .addConverterFactory(GsonConverterFactory.create(gson));

        this.retrofit = builder.build();
    }

    /**
     * Each call creates a fresh proxy, but all of them share this instance's client, converter and
     * callback executor.
     */
    public final OssApi getApi() {
        return retrofit.create(OssApi.class);
    }

    public final class SkillSetItemAdapter extends TypeAdapter<OSSSkillSetItem> {
        public final Gson gson = new Gson();

        @Override
        public OSSSkillSetItem read(JsonReader reader) throws IOException {
            // A new Gson has no adapter registered for OSSSkillSetItem, so fields are mapped by
            // reflection and this adapter is not re-entered.
            return new Gson().fromJson(reader, new TypeToken<OSSSkillSetItem>() {
            }.getType());
        }

        @Override
        public void write(JsonWriter writer, OSSSkillSetItem osSkillSetItem) throws IOException {
            // Only present values are written: name, title and id are dropped when
            // DateUtils2.isBlank returns true for them, the rest only when null, so an empty
            // description is still sent while an empty name is not.
            writer.beginObject(); // opening bracket of object {

            // begin property
            if (!DateUtils2.isBlank(osSkillSetItem.name)) {
                writer.name("name");
                writer.value(osSkillSetItem.name);
            }
            if (!DateUtils2.isBlank(osSkillSetItem.title)) {
                writer.name("title");
                writer.value(osSkillSetItem.title);
            }
            if (osSkillSetItem.description != null) {
                writer.name("description");
                writer.value(osSkillSetItem.description);
            }
            if (osSkillSetItem.skill_set_id != null) {
                writer.name("skill_set_id");
                writer.value(osSkillSetItem.skill_set_id);
            }
            if (!DateUtils2.isBlank(osSkillSetItem.id)) {
                writer.name("id");
                writer.value(osSkillSetItem.id);
            }
            if (osSkillSetItem.workers != null) {
                writer.name("workers");
                ArrayList<String> workers = osSkillSetItem.workers;
                // The list is written through the gson field as a JSON tree, giving an array such
                // as ["a","b"].
                gson.toJson(
                        workers == null ? JsonNull.INSTANCE : gson.toJsonTree(workers, workers.getClass()),
                        writer
                );
            }
            if (osSkillSetItem.confirmed != null) {
                writer.name("confirmed");
                writer.value(osSkillSetItem.confirmed);
            }
            if (osSkillSetItem.color_index != null) {
                writer.name("color_index");
                writer.value(osSkillSetItem.color_index);
            }
            if (osSkillSetItem.is_default != null) {
                writer.name("is_default");
                writer.value(osSkillSetItem.is_default);
            }
            // end property

            writer.endObject(); // closing bracket of object }
        }
    }
}
