// Stand-in for the platform's trace span: keeps its tags and logs them with its name when closed.
package kd.bos.dataentity.trace;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class EntityTraceSpan implements AutoCloseable {
    private static final Log log = LogFactory.getLog(EntityTraceSpan.class);
    private final String type;
    private final String name;
    private final Map<String, String> tags = new LinkedHashMap<>();

    EntityTraceSpan(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public boolean isRealtime() {
        return true;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    @Override
    public void close() {
        log.info(type + " " + name + " " + tags);
    }
}
