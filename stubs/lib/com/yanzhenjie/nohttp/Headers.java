// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served by Maven Central: the headers of a
// response, looked up by name without regard to case.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {

    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Takes HttpURLConnection.getHeaderFields(); its null key (the status line) is left out.
     */
    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (entry.getKey() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The first value of the named header, or null when the response has none.
     */
    public String getFirstValue(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
