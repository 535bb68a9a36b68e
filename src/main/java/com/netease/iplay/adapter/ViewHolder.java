/*
 * Package-private holder for two TextView references, head and postfix.
 */
package com.netease.iplay.adapter;

import android.widget.TextView;

class ViewHolder {
	
	TextView head;
	TextView postfix;

}
