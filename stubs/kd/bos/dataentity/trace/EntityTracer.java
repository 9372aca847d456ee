// Stand-in for the platform's tracer: opens a span that is logged when closed.
package kd.bos.dataentity.trace;

public class EntityTracer {
    public static EntityTraceSpan create(String type, String name, EntityTraceHint hint) {
        return new EntityTraceSpan(type, name);
    }
}
