/*
 * Groups the key strings for the ad services as constants shared by the rest of the app.
 */
package com.dradator.dict.charactersdict;

public class JAdParams {

	public static final String YOUMI_APP_KEY = "YOUR_YOUMI_APP_KEY";           
	public static final String YOUMI_PASS_KEY = "YOUR_YOUMI_PASS_KEY";
	public final static String Mogo_Key_Home = "YOUR_MOGO_KEY_HOME";
	public final static String Mogo_Key_Explain = "YOUR_MOGO_KEY_EXPLAIN";
	public final static String Mogo_Key_Userdef = "YOUR_MOGO_KEY_USERDEF";
}
