// Stand-in for the async HTTP library's request params: the form's fields in order.
package com.h.a.a;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class q {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    /** The fields as a urlencoded form. */
    @Override
    public String toString() {
        return fields.entrySet().stream().map(field -> URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)
                + "=" + URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
    }
}
