/*
 * Holds a parsed push payload. imageUrl, appName and messageId are filled only for dialog-type
 * messages.
 */
package com.telrono.footprint.app.push;

public class PushMessage {

	public static final int MESSAGE_TYPE_WEB = 1;
	public static final int MESSAGE_TYPE_DIALOG = 2;
	
	public int type;
	public String content;
	public String imageUrl;
	public String appName;
	public String messageId;
	
	
}
