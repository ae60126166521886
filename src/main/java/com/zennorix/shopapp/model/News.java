/*
 * Maps rows of the news table through ORMLite. Accessor names differ from column names: getDate
 * reads publish_date, getPublishTitle reads title, getPublishBody reads body, getImage reads
 * image_url and getUrl reads news_url. Queries must therefore use column names, such as
 * COLUMN_ITEM_ID, not accessor names. The status value lives only in memory.
 */
package com.zennorix.shopapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news")
public class News implements Serializable {

	private static final long serialVersionUID = -3042901341014589319L;
	/**
	 * Column name of the primary key, for building queries by id.
	 */
	public static final String COLUMN_ITEM_ID = "item_id";
	
	/**
	 * The primary key is item_id, not news_id; news_id is stored as an ordinary column.
	 */
	@DatabaseField(id = true)
	private int item_id;
	@DatabaseField
	private int news_id;
	@DatabaseField
	private int live_revision;
	@DatabaseField
	private String publish_date;
	@DatabaseField
	private String title;
	@DatabaseField
	private String body;
	@DatabaseField
	private String image_url;
	@DatabaseField
	private String attachements;
	@DatabaseField
	private String news_url;
	
	private String mStatus;
	
	/**
	 * No-argument constructor that ORMLite uses when reading rows.
	 */
	public News() {
		
	}

	/**
	 * Each argument passes through its setter: date goes to publish_date, image to image_url and
	 * url to news_url, while status stays in memory only.
	 */
	public News(int item_id, int news_id, int live_revision, String date, String publishTitle, String publishBody, String image, String status, String attachements, String url){
		this();
        setItemId(item_id);
        setNewsId(news_id);
        setLiveRevision(live_revision);
        setDate(date);
        setPublishTitle(publishTitle);
        setPublishBody(publishBody);
        setImage(image);
        setAttachements(attachements);
        setUrl(url);
        setStatus(status);
		
	}
	public int getItemId() {
		return item_id;
	}

	public void setItemId(int item_id) {
		this.item_id = item_id;
	}
	
	public int getNewsId() {
		return news_id;
	}

	public void setNewsId(int news_id) {
		this.news_id = news_id;
	}
	
	public int getLiveRevision() {
		return live_revision;
	}

	public void setLiveRevision(int live_revision) {
		this.live_revision = live_revision;
	}

	public String getDate() {
		return publish_date;
	}

	public void setDate(String date) {
		this.publish_date = date;
	}
	
	public String getPublishBody() {
		return body;
	}

	public void setPublishBody(String publish_body) {
		this.body = publish_body;
	}
	
	public String getPublishTitle() {
		return title;
	}

	public void setPublishTitle(String publish_title) {
		this.title = publish_title;
	}
	
	public String getImage() {
		return image_url;
	}

	public void setImage(String image) {
		this.image_url = image;
	}
	
	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getAttachements() {
		return attachements;
	}

	public void setAttachements(String mAttachements) {
		this.attachements = mAttachements;
	}

	public String getUrl() {
		return news_url;
	}

	public void setUrl(String mUrl) {
		this.news_url = mUrl;
	}

	

}
