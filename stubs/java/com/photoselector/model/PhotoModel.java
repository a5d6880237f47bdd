// Stand-in for the photo selector library (com.photoselector, not served by any registry).
package com.photoselector.model;

import java.io.Serializable;

/**
 * A picture on the device: its file path and whether it is checked.
 */
public class PhotoModel implements Serializable {
	private String originalPath;
	private boolean isChecked;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
