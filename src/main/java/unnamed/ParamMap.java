package unnamed;

import java.util.LinkedHashMap;

/**
 * The request parameter map of the osta calls: an insertion-ordered map that callers fill in an initializer block
 * (new ParamMap<String, Object>() {{ put(...); }}) and that Gson sends as a JSON object.
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
}
