/*
 * Parses a JSON answer with org.json and maps a member to a bean or a list of beans with one
 * shared Gson; every call parses the whole string again. Malformed text throws JSONException.
 */
package com.altetro.lcrm.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values of a JSON answer.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String getJsonCodeFromString(String json, String key) throws JSONException {
        // A missing key gives an empty string rather than an exception.
        return new JSONObject(json).optString(key);
    }

    public static boolean getJsonBoolean(String json, String key) throws JSONException {
        return new JSONObject(json).optBoolean(key);
    }

    public static <T> T getJsonObject(String json, Class<T> cls, String key) throws JSONException {
        // Unlike the opt-based getters, a missing key or a non-object value throws JSONException
        // here.
        return gson.fromJson(new JSONObject(json).getJSONObject(key).toString(), cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getJsonList(String json, Class<T> cls, String key) throws JSONException {
        String array = new JSONObject(json).getJSONArray(key).toString();
        // TypeToken.getParameterized builds List<cls> at run time, so Gson creates cls elements
        // instead of maps.
        return (List<T>) gson.fromJson(array, TypeToken.getParameterized(List.class, cls).getType());
    }
}
