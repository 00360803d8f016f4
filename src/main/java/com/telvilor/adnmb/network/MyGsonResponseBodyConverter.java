/*
 * Retrofit converter that turns a response body into T with the given Gson adapter, or into an
 * exception when the body is not JSON. One character is peeked and pushed back to pick the path: a
 * body starting with '{' or '[' goes to the adapter, and any other body is treated as a server
 * message. The body and readers are closed on every path.
 */
package com.telvilor.adnmb.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.telvilor.adnmb.utils.StringEscapeUtils;

import java.io.IOException;
import java.io.PushbackReader;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Converter;

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = null;
        PushbackReader reader = null;
        try {
            reader = new PushbackReader(value.charStream());
            int firstChar = reader.read();
            // An empty body is an error rather than a null result.
            if (firstChar == -1) {
                throw new IllegalStateException("Empty Response.");
            }
            reader.unread(firstChar);
            if (firstChar == '{' || firstChar == '[') {
                jsonReader = gson.newJsonReader(reader);
                return adapter.read(jsonReader);
            } else {
                String string = IOUtils.toString(reader);
                // Leading and trailing quotes are stripped separately, then escape sequences are
                // undone. A quoted body holding a backslash-n sequence, for example, becomes a
                // two-line exception message.
                if (string.startsWith("\"")) {
                    string = string.substring(1);
                }
                if (string.endsWith("\"")) {
                    string = string.substring(0, string.length() - 1);
                }
                throw new IllegalStateException(StringEscapeUtils.unescapeJava(string));
            }
        } finally {
            IOUtils.closeQuietly(jsonReader);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(value);
        }
    }
}
