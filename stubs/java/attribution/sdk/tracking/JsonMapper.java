// Stand-in for the install-attribution SDK's JsonMapper (attribution.sdk.tracking): the attribution values it is given.
package attribution.sdk.tracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsonMapper {
    private static final JsonMapper INSTANCE = new JsonMapper();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static JsonMapper getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
