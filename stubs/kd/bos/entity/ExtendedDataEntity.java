// Stand-in for the platform's extended data entity: here only the bill's primary key.
package kd.bos.entity;

public class ExtendedDataEntity {
    private final Object billPkId;

    public ExtendedDataEntity(Object billPkId) {
        this.billPkId = billPkId;
    }

    public Object getBillPkId() {
        return billPkId;
    }
}
