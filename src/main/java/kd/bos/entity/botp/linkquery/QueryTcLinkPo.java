/*
 * Extends the base holder with id, bill number and creation time for a target and a source record.
 * The four String getters are marked with @SimplePropertyAttribute. The two Date getters are left
 * unmarked, so anything that reads that marker sees only the string values.
 */
package kd.bos.entity.botp.linkquery;

import java.util.Date;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class QueryTcLinkPo extends LinkTrackerPo
{
  private String targetFid;
  private String targetBillNo;
  private Date targetCreatetime;
  private String sourceFid;
  private String sourceBillNo;
  private Date sourceCreatetime;

  @SimplePropertyAttribute
  public String getTargetFid()
  {
    return this.targetFid;
  }

  public void setTargetFid(String targetFid) {
    this.targetFid = targetFid;
  }

  @SimplePropertyAttribute
  public String getTargetBillNo()
  {
    return this.targetBillNo;
  }

  public void setTargetBillNo(String targetBillNo) {
    this.targetBillNo = targetBillNo;
  }

  @SimplePropertyAttribute
  public String getSourceFid()
  {
    return this.sourceFid;
  }

  public void setSourceFid(String sourceFid) {
    this.sourceFid = sourceFid;
  }

  @SimplePropertyAttribute
  public String getSourceBillNo()
  {
    return this.sourceBillNo;
  }

  public void setSourceBillNo(String sourceBillNo) {
    this.sourceBillNo = sourceBillNo;
  }

  public Date getTargetCreatetime()
  {
    return this.targetCreatetime;
  }
  public void setTargetCreatetime(Date targetCreatetime) { this.targetCreatetime = targetCreatetime; }

  public Date getSourceCreatetime()
  {
    return this.sourceCreatetime;
  }
  public void setSourceCreatetime(Date sourceCreatetime) { this.sourceCreatetime = sourceCreatetime; }
}
