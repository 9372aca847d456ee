// Stand-in for the platform's entity type: name, display name, parent entity and properties.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntityType {
    private String name;
    private LocaleString displayName;
    private EntityType parent;
    private final List<DynamicProperty> properties = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    public void setDisplayName(LocaleString displayName) {
        this.displayName = displayName;
    }

    public EntityType getParent() {
        return parent;
    }

    public void setParent(EntityType parent) {
        this.parent = parent;
    }

    public List<DynamicProperty> getProperties() {
        return properties;
    }

    /**
     * 添加属性，属性的父实体即本实体
     */
    public void addProperty(DynamicProperty property) {
        property.setParent(this);
        properties.add(property);
    }
}
