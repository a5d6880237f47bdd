/*
 * Response built on ResultBase whose data is one Grab.
 */
package com.obtarel.javabean;

import com.obtarel.model.Grab;
import com.obtarel.model.ResultBase;

public class GrabSuccessDetails_Res extends ResultBase {
	private Grab Data;
	public Grab getData() {
		return Data;
	}
}
