// Stand-in for the platform's entry (grid) entity type.
package kd.bos.entity;

public class EntryType extends EntityType {
}
