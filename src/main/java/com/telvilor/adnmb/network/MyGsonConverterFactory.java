package com.telvilor.adnmb.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses responses with the shared Gson through MyGsonResponseBodyConverter, which turns a body
 * that is not JSON into an error carrying the server's message. Registered after
 * StringConverterFactory, so String results stay raw text.
 */
public final class MyGsonConverterFactory extends Converter.Factory {

    private static final MyGsonConverterFactory INSTANCE = new MyGsonConverterFactory(HttpClient.getGson());

    private final Gson gson;

    public static MyGsonConverterFactory getInstance() {
        return INSTANCE;
    }

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyGsonResponseBodyConverter<>(gson, adapter);
    }
}
