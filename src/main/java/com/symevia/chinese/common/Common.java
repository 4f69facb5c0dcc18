/*
 * Holds app-wide string constants: WX_APP_ID, an image URL prefix and a channel id key.
 */
package com.symevia.chinese.common;

public class Common {
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static final String IMAGE_PREFIX = "https://pavo.elongstatic.com/i/mobile750_448/";
    public static final String KEY_CHANNEL_ID = "key_channel_id";
}
