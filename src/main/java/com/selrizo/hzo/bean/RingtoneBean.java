/*
 * Describes one ringtone item read from a JSON object. Either the JSONObject constructor or a
 * direct parseJson call copies thirteen named keys into the matching fields through the setters.
 * The getters and setters simply read and write those fields.
 */
package com.selrizo.hzo.bean;

import org.json.JSONObject;

public class RingtoneBean implements IEntity<RingtoneBean>
{
  private String identification;
  private String audioTitle;
  private String categoryId;
  private String audioSource;
  private String downloadUrl;
  private String audioDesc;
  private String audioAuthor;
  private String audioAlbum;
  private String thumbnail;
  private int clicks;
  private int downloads;
  private int praises;
  private String leadPageUrl;

  public RingtoneBean()
  {
  }

  /**
   * Fills every field at construction by delegating to parseJson, so the object is fully populated
   * before the caller gets it.
   */
  public RingtoneBean(JSONObject jsonObj)
  {
    parseJson(jsonObj);
  }

  public String getIdentification() {
    return this.identification;
  }
  public void setIdentification(String identification) {
    this.identification = identification;
  }
  public String getAudioTitle() {
    return this.audioTitle;
  }
  public void setAudioTitle(String audioTitle) {
    this.audioTitle = audioTitle;
  }
  public String getCategoryId() {
    return this.categoryId;
  }
  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }
  public String getAudioSource() {
    return this.audioSource;
  }
  public void setAudioSource(String audioSource) {
    this.audioSource = audioSource;
  }
  public String getDownloadUrl() {
    return this.downloadUrl;
  }
  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }
  public String getAudioDesc() {
    return this.audioDesc;
  }
  public void setAudioDesc(String audioDesc) {
    this.audioDesc = audioDesc;
  }
  public String getAudioAuthor() {
    return this.audioAuthor;
  }
  public void setAudioAuthor(String audioAuthor) {
    this.audioAuthor = audioAuthor;
  }
  public String getAudioAlbum() {
    return this.audioAlbum;
  }
  public void setAudioAlbum(String audioAlbum) {
    this.audioAlbum = audioAlbum;
  }
  public String getThumbnail() {
    return this.thumbnail;
  }
  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }
  public int getClicks() {
    return this.clicks;
  }
  public void setClicks(int clicks) {
    this.clicks = clicks;
  }
  public int getDownloads() {
    return this.downloads;
  }
  public void setDownloads(int downloads) {
    this.downloads = downloads;
  }
  public int getPraises() {
    return this.praises;
  }
  public void setPraises(int praises) {
    this.praises = praises;
  }
  public String getLeadPageUrl() {
    return this.leadPageUrl;
  }
  public void setLeadPageUrl(String leadPageUrl) {
    this.leadPageUrl = leadPageUrl;
  }
  /**
   * Every call overwrites all thirteen fields, so a key missing from the JSON resets that field
   * instead of keeping its old value. For example, parsing {"audioTitle":"a"} leaves audioTitle as
   * "a", the other string fields null, and clicks, downloads and praises 0.
   */
  @Override
	public RingtoneBean parseJson(JSONObject object) {
		setIdentification(object.optString("identification", null));
		setAudioTitle(object.optString("audioTitle", null));
		setCategoryId(object.optString("categoryId", null));
		setAudioSource(object.optString("audioSource", null));
		setDownloadUrl(object.optString("downloadUrl", null));
		setAudioDesc(object.optString("audioDesc", null));
		setAudioAuthor(object.optString("audioAuthor", null));
		setAudioAlbum(object.optString("audioAlbum", null));
		setThumbnail(object.optString("thumbnail", null));
		setClicks(object.optInt("clicks", 0));
		setDownloads(object.optInt("downloads", 0));
		setPraises(object.optInt("praises", 0));
		setLeadPageUrl(object.optString("leadPageUrl", null));
		// Returning this lets new RingtoneBean().parseJson(obj) build and fill a bean in one
		// expression.
		return  this;
	}

}
