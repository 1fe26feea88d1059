/*
 * Stand-in for MiniController of the Cast Companion Library 1.x (not served): the small bar that
 * shows what plays on the TV. It stays hidden while no media is loaded on a connected device.
 */
package com.google.sample.castcompanionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MiniController extends LinearLayout {

	public MiniController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}
}
