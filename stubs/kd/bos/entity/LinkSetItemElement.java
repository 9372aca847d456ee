// Stand-in for the platform's link set item: the entity it links and its link table.
package kd.bos.entity;

public class LinkSetItemElement {
    private String parentEntityKey;
    private String tableName;

    public String getParentEntityKey() {
        return parentEntityKey;
    }

    public void setParentEntityKey(String parentEntityKey) {
        this.parentEntityKey = parentEntityKey;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
