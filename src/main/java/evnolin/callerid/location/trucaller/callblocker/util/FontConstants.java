/*
 * These are font asset names; prefix one with FONTS to form its assets path, such as
 * "fonts/description.ttf".
 */
package evnolin.callerid.location.trucaller.callblocker.util;

public class FontConstants {

	public static final String FONTS = "fonts/";

	public static final String HEADER_FONT = "description.ttf";
	public static final String SUB_HEADER_FONT = "robotoregular.ttf";
	
	public static final String TITLE_FONT = HEADER_FONT;
}
