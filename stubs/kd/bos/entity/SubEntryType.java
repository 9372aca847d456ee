// Stand-in for the platform's subentry entity type, whose parent is an entry.
package kd.bos.entity;

public class SubEntryType extends EntryType {
}
