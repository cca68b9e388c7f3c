/*
 * Stand-in for TinyDB (not served by any registry here): values kept in the app's
 * SharedPreferences (file "TinyDB"), objects and lists stored as Gson JSON.
 */
package com.mukesh.tinydb;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class TinyDB {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = appContext.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    public void putObject(String key, Object object) {
        preferences.edit().putString(key, gson.toJson(object)).apply();
    }

    /** Null for a key never written. */
    public Object getObject(String key, Class<?> classOfObject) {
        return gson.fromJson(preferences.getString(key, null), classOfObject);
    }

    public void putListObject(String key, ArrayList<Object> objects) {
        putObject(key, objects);
    }

    /** An empty list for a key never written. */
    public ArrayList<Object> getListObject(String key, Class<?> classOfObjects) {
        ArrayList<Object> objects = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json != null) {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                objects.add(gson.fromJson(element, classOfObjects));
            }
        }
        return objects;
    }

    public void putListString(String key, ArrayList<String> strings) {
        putObject(key, strings);
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> strings = new ArrayList<>();
        for (Object string : getListObject(key, String.class)) {
            strings.add((String) string);
        }
        return strings;
    }
}
