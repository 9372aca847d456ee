// Stand-in for the platform's row data model: finds a property by name on a main entity type.
package kd.bos.entity.formula;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;

public class RowDataModel {
    /**
     * entity.field 在该实体上找；单独的字段先在主实体上找，再在各单据体、子单据体上找；找不到返回 null
     */
    public static DynamicProperty findProperty(MainEntityType mainType, String name) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            String entityKey = name.substring(0, dot);
            EntityType entity = entityKey.equals(mainType.getName()) ? mainType : mainType.getAllEntities().get(entityKey);
            return entity == null ? null : findOnEntity(entity, name.substring(dot + 1));
        }
        DynamicProperty property = findOnEntity(mainType, name);
        for (EntityType entity : mainType.getAllEntities().values()) {
            if (property != null) {
                break;
            }
            property = findOnEntity(entity, name);
        }
        return property;
    }

    private static DynamicProperty findOnEntity(EntityType entity, String name) {
        for (DynamicProperty property : entity.getProperties()) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }
}
