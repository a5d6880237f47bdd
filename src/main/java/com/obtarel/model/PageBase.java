/*
 * Holds a total record count as an int that can only be read through its getter.
 */
package com.obtarel.model;

import java.io.Serializable;

public class PageBase implements Serializable {
	private int RecordCount;
	public int getRecordCount() {
		return RecordCount;
	}
}
