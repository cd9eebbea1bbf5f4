package unnamed;

import java.util.Map;

/* Stand-in: AgentWeb's holder of the Java objects exposed to the page's JavaScript (the library is not served);
 * com/just/agentweb/d implements it. */
public interface JsObjectRegistry {

    JsObjectRegistry addJavaObject(String name, Object object);

    JsObjectRegistry addJavaObjects(Map<String, Object> objects);

    boolean checkObject(Object object);
}
