// Stand-in for Gson: hands on to the real Gson.
package com.google.a;

import com.google.gson.Gson;

public class e_2 {
    private final Gson gson = new Gson();

    /** fromJson. */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
