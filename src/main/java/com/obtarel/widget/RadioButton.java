/*
 * A platform RadioButton that also carries a string read from its value attribute in XML, so code
 * handling a checked button can get its code.
 */
package com.obtarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obtarel.R;

/**
 * A radio button carrying the code given by its app:value attribute.
 */
public class RadioButton extends android.widget.RadioButton {
	private String value;

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioButton);
		// Null when the layout gives no value. recycle returns the attribute array once it is
		// read.
		value = a.getString(R.styleable.RadioButton_value);
		a.recycle();
	}

	public String getValue() {
		return value;
	}
}
