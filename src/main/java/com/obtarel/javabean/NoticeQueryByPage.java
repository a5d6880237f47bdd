/*
 * Paged request for notices that carries a creator, an enabled flag and a page index and size, and
 * is stamped at construction with the current user's ID as its accessor ID.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

public class NoticeQueryByPage extends BasicBean implements Serializable {

	private String CreatedBy;
	private boolean Enabled;
	/**
	 * PageIndex and PageSize default to 0 until set.
	 */
	private int PageIndex;
	private int PageSize;

	/**
	 * Reads AppApplication.mUser, so it must be non-null whenever an instance is built, or this
	 * throws NullPointerException.
	 */
	public NoticeQueryByPage(){
        this.setATAccessorID(AppApplication.mUser.getID());
    }

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public boolean isEnabled() {
		return Enabled;
	}

	public void setEnabled(boolean enabled) {
		Enabled = enabled;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	@Override
	public String toString() {
		return "NoticeQueryByPage [CreatedBy=" + CreatedBy + ", Enabled="
				+ Enabled + ", PageIndex=" + PageIndex + ", PageSize="
				+ PageSize + "]";
	}
	
	

}
