/*
 * Holds the category, page size, page start and language for one ringtone list request.
 * TypeChooseDialog builds one and stores it in an Intent bundle with putSerializable, which works
 * because IEntity extends Serializable.
 */
package com.selrizo.hzo.bean;

import org.json.JSONObject;

public class ParaBean implements IEntity
{
  private String category;
  private int pageSize;
  private int pageStart;
  private String laugage;

  public void setCategory(String category)
  {
    this.category = category;
  }
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }
  public void setPageStart(int pageStart) {
    this.pageStart = pageStart;
  }
  public void setLaugage(String laugage) {
    this.laugage = laugage;
  }

  public String getCategory() {
    return this.category;
  }
  public int getPageSize() {
    return this.pageSize;
  }
  public int getPageStart() {
    return this.pageStart;
  }
  public String getLaugage() {
    return this.laugage;
  }
  /**
   * This is the only constructor, so every instance must be given all four values up front; they
   * are stored unchanged.
   */
  public ParaBean(String category, int pageSize, int pageStart, String laugage) {
    this.category = category;
    this.pageSize = pageSize;
    this.pageStart = pageStart;
    this.laugage = laugage;
  }
  @Override
  public Object parseJson(JSONObject object) {
	return null;
}
}
