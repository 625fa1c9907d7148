package com.belnemex.belgomla.Utilities;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns a payload that Gson left as plain lists and maps into the given type.
 */
public class DataSerializer {

    private static final Gson gson = new Gson();

    /**
     * Round-trips through a JSON tree, so the target type's field names must match the keys.
     */
    public static Object convert(Object data, Type type) {
        return gson.fromJson(gson.toJsonTree(data), type);
    }
}
