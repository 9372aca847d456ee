// Stand-in for the platform's document binder: names the root type of a document.
package kd.bos.dataentity.serialization;

public abstract class DcBinder {
    public abstract Class<?> getRootType();
}
