/*
 * Keeps request property names mapped to values, starting empty; as a HashMap it holds one value
 * per name and no order.
 */
package datasource;

import java.util.HashMap;
import java.util.Map;

/**
 * Request Properties
 **/
public final class RequestProperties {

    private final Map<String, String> requestProperties;

    public RequestProperties() {
        requestProperties = new HashMap<>();
    }

}
