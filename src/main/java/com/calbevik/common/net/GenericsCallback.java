package com.calbevik.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/** A request's callback; the response type is read from the anonymous subclass's type argument. */
public abstract class GenericsCallback<T> {
    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Called by HttpBuiler on OkHttp's thread, before delivery moves to the main thread.
     */
    T parse(String body) {
        // Works only for a direct subclass that names T, such as new
        // GenericsCallback<UserVipModel>(...) {}. A subclass that is itself generic has no usable
        // type argument here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return serializator.transform(body, type);
    }
}
