/*
 * Stand-in for Cloudinary's network upload adapter (the platform strategy that cloudinary-core
 * loads by this name). Cloudinary is an outside image host that is not rebuilt here: this sends
 * the file to the "base_api_url" the upload-signature server handed out (the stub server's image
 * host), or, when the caller hands none on, to the uploader's own setting (CLOUDINARY_URL with an
 * upload_prefix), with the signed fields, and returns the host's JSON answer (public_id, secure_url).
 */
package com.cloudinary.http44;

import com.cloudinary.ProgressCallback;
import com.cloudinary.strategies.AbstractUploaderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UploaderStrategy extends AbstractUploaderStrategy {
    @Override
    public Map callApi(String action, Map<String, Object> params, Map options, Object file, ProgressCallback progressCallback) throws IOException {
        Object base = options.get("base_api_url");
        // Without one, the upload goes where the uploader's own setting (CLOUDINARY_URL's upload_prefix) points.
        if (base == null && cloudinary().config.uploadPrefix != null) {
            base = cloudinary().cloudinaryApiUrl(action, options);
        }
        if (base == null) {
            throw new IOException("No upload URL");
        }
        StringBuilder query = new StringBuilder();
        for (String key : new String[]{"public_id", "timestamp", "tags", "signature"}) {
            Object value = options.get(key) != null ? options.get(key) : params.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + query.toString()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = connection.getOutputStream(); InputStream in = open(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        int code = connection.getResponseCode();
        InputStream answer = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (answer != null) {
            try (InputStream in = answer) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
        }
        return processResponse(false, code, new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    private static InputStream open(Object file) throws IOException {
        if (file instanceof InputStream) {
            return (InputStream) file;
        }
        if (file instanceof byte[]) {
            return new java.io.ByteArrayInputStream((byte[]) file);
        }
        if (file instanceof File) {
            return new FileInputStream((File) file);
        }
        return new FileInputStream(String.valueOf(file));
    }
}
