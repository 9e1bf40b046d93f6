/*
 * Share targets reported by SharePopup, one for each share button it registers.
 */
package com.telrono.footprint.widgets;

public enum ShareType {
	TYPE_SINA, 
	TYPE_WECHAT_MOMENT, 
	TYPE_QZONE, 
	TYPE_WECHAT_FRIEND
}
