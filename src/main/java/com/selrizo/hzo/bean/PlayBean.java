/*
 * Plain mutable holder for a play class, a play title and an integer position; it has no logic,
 * and its fields stay null or 0 until set.
 */
package com.selrizo.hzo.bean;

public class PlayBean
{
  private String playClass;
  private String playTitle;
  private int position;

  public  String getPlayClass()
  {
    return this.playClass;
  }
  public  void setPlayClass(String playClass) {
    this.playClass = playClass;
  }
  public  int getPosition() {
    return this.position;
  }
  public  void setPosition(int position) {
    this.position = position;
  }
  public  String getPlayTitle() {
    return this.playTitle;
  }
  public  void setPlayTitle(String playTitle) {
    this.playTitle = playTitle;
  }
}
