/*
 * Stand-in for com.google.android.gms.plus.PlusOneButton of Google Play services (not served): a
 * "+1" button; recommending needs Google's sign-in, which is not rebuilt.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {

	public static final int ANNOTATION_INLINE = 2;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void setAnnotation(int annotation) {
	}

	public void initialize(String url, int activityRequestCode) {
	}
}
