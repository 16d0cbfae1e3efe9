package com.calbevik.common.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Reads a response body with Gson. */
public class JsonGenericsSerializator {
    private final Gson gson = new Gson();

    public <T> T transform(String response, Type type) {
        // Gson returns null for an empty body and throws JsonSyntaxException for malformed JSON.
        return gson.fromJson(response, type);
    }
}
