/*
 * Callers chain a static factory, an optional content for POST, then build and execute. build
 * returns the same object. execute sends the request asynchronously on the shared client and posts
 * exactly one of onError or onResponse to the main looper, so both callbacks may touch views. The
 * id passed to both is always 0.
 */
package com.calbevik.common.net;

import android.os.Handler;
import android.os.Looper;

import com.calbevik.common.util.SPUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request builder over OkHttp: sends the stored token as a header and delivers the callback on the
 * main thread. When the "backend.url" system property is set, requests go to its scheme, host and
 * port instead, with the same path and query.
 */
public class HttpBuiler {
    /**
     * One client is shared by every request, so connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final HttpUrl url;
    private final boolean post;
    /**
     * Defaults to empty and is sent only for POST, so content set on a GET is ignored.
     */
    private String content = "";

    private HttpBuiler(HttpUrl url, boolean post) {
        // HttpUrl.get throws IllegalArgumentException when the property is set to something that
        // is not an http or https URL.
        String base = System.getProperty("backend.url");
        if (base != null) {
            HttpUrl baseUrl = HttpUrl.get(base);
            url = url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
        }
        this.url = url;
        this.post = post;
    }

    public static HttpBuiler postStringBuilder(String url) {
        // A malformed URL throws IllegalArgumentException here, before any request is made.
        return new HttpBuiler(HttpUrl.get(url), true);
    }

    /** A GET with the map as query parameters; null values are left out. */
    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Each value is added through toString. A null map throws NullPointerException on the
            // loop.
            if (param.getValue() != null) {
                builder.addQueryParameter(param.getKey(), param.getValue().toString());
            }
        }
        return new HttpBuiler(builder.build(), false);
    }

    public HttpBuiler content(String content) {
        this.content = content;
        return this;
    }

    public HttpBuiler build() {
        return this;
    }

    public <T> void execute(GenericsCallback<T> callback) {
        // The token is read at execute time, so a token saved or cleared between requests applies
        // to the next one. With none stored, the header is an empty string.
        Request.Builder request = new Request.Builder().url(url).header("token", SPUtils.getParam("token", "").toString());
        if (post) {
            // Without this branch, OkHttp sends the request as a GET.
            request.post(RequestBody.create(content, JSON));
        }
        // OkHttp calls back on its own threads, so each result is handed to the main looper.
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including when parsing
                // fails.
                try (Response body = response) {
                    // A non-2xx status goes to onError like a network failure, and the body is not
                    // parsed.
                    if (!body.isSuccessful()) {
                        throw new IOException("HTTP " + body.code());
                    }
                    // Parsing runs on the background thread. A Gson exception, or a null body,
                    // reaches onError through the catch.
                    T data = callback.parse(body.body().string());
                    main.post(() -> callback.onResponse(data, 0));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
