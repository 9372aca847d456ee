// Stand-in for the platform's trace hint; the stand-in tracer always traces.
package kd.bos.dataentity.trace;

public class EntityTraceHint {
    public EntityTraceHint(boolean hint) {
    }
}
