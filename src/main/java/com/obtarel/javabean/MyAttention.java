/*
 * Request bean that carries a user ID and a Series value and is stamped at construction with the
 * current user's ID as its accessor ID.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

public class MyAttention extends BasicBean implements Serializable {

    private String UserID;
    private String Series;

    /**
     * Reads AppApplication.mUser during construction, so mUser must be set before any instance is
     * created, or this throws NullPointerException.
     */
    public MyAttention() {
        this.setATAccessorID(AppApplication.mUser.getID());
    }

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSeries() {
		return Series;
	}

	public void setSeries(String series) {
		Series = series;
	}

}
