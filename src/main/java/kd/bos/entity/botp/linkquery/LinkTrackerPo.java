/*
 * Plain mutable holder of six values, an id, two table-id and bill-id pairs and a creation time,
 * each read and written through its own getter and setter with no checks; every field starts null.
 */
package kd.bos.entity.botp.linkquery;

import java.util.Date;

public class LinkTrackerPo
{
  private String fid;
  private String fstableid;
  private String fsbillid;
  private String fttableid;
  private String ftbillid;
  private Date fcreatetime;

  public String getFid()
  {
    return this.fid;
  }
  public void setFid(String fid) { this.fid = fid; }

  public String getFstableid()
  {
    return this.fstableid;
  }
  public void setFstableid(String fstableid) { this.fstableid = fstableid; }

  public String getFsbillid()
  {
    return this.fsbillid;
  }
  public void setFsbillid(String fsbillid) { this.fsbillid = fsbillid; }

  public String getFttableid()
  {
    return this.fttableid;
  }
  public void setFttableid(String fttableid) { this.fttableid = fttableid; }

  public String getFtbillid()
  {
    return this.ftbillid;
  }
  public void setFtbillid(String ftbillid) { this.ftbillid = ftbillid; }

  public Date getFcreatetime()
  {
    return this.fcreatetime;
  }
  /**
   * Keeps the given Date reference itself, so later changes to that object by the caller show
   * through the getter.
   */
  public void setFcreatetime(Date fcreatetime) { this.fcreatetime = fcreatetime; }
}
