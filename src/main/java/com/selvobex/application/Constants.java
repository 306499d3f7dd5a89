/*
 * Shared constants: user id and API key strings, a default display name, integer codes and a log
 * tag.
 */
package com.selvobex.application;

public class Constants {
	
	public static final String USERID = "YOUR_USER_ID";
	public static final String DEFAULT_NAME = "学员";
	public static final int MODIFYPASSWORD =2;
	public static final int CLASSDATA =25;
	public static final int TKLIVECDAY =16;
	public static final int TKLIVECMONTH =17;
	public static final int TKLIVECSUIT =18;
	public final static String TAG ="fdfdfd";
    public static final String API_KEY = "YOUR_API_KEY";


}
