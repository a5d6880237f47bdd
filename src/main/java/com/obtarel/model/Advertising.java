/*
 * Both URLs are fixed at construction, since no setters exist.
 */
package com.obtarel.model;

import java.io.Serializable;

/**
 * One advert of the home gallery: picture and link. The gallery shows no title, so the third
 * argument is not kept.
 */
public class Advertising implements Serializable {
	private String PicURL;
	private String LinkURL;
	/**
	 * Neither URL is checked, so null or empty values are stored as given.
	 */
	public Advertising(String picURL, String linkURL, String title) {
		PicURL = picURL;
		LinkURL = linkURL;
	}
	public String getPicURL() {
		return PicURL;
	}
	public String getLinkURL() {
		return LinkURL;
	}
}
