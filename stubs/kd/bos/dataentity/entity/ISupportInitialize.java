// Stand-in for the platform's interface of objects told when deserialization begins and ends.
package kd.bos.dataentity.entity;

public interface ISupportInitialize {
    void beginInit();

    void endInit();
}
