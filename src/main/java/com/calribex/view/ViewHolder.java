/*
 * Groups one RelativeLayout, one TextView and one LinearLayout reference, with no behaviour.
 */
package com.calribex.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	RelativeLayout relativeLayout;
	TextView textView;
	LinearLayout delBtn;
}
