// Stand-in for the platform's main entity type: also holds its entries and subentries by name.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainEntityType extends EntityType {
    private final Map<String, EntityType> allEntities = new LinkedHashMap<>();

    /**
     * 单据体与子单据体，按名称
     */
    public Map<String, EntityType> getAllEntities() {
        return allEntities;
    }
}
