/*
 * Reads a response body's characters through a Gson TypeAdapter into the declared type.
 */
package com.fennolix.data.remote;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Convert a value using a {@linkplain TypeAdapter type adapter}.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;

    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // charStream takes the charset from the response Content-Type and falls back to UTF-8.
        JsonReader jsonReader = new JsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closing in finally releases the body and its connection even when parsing throws.
            value.close();
        }
    }
}
