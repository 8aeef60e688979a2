/*
 * Shared constants; BlackRecomendAPI implements this interface so it can use names like
 * IS_AUTO_CLOSE_KEY unqualified. DIGG_PERIOD_TIME is four hours in milliseconds: 4 × 60 × 60 ×
 * 1000 = 14,400,000.
 */
package com.ixbevia.zumba;

public interface BlackConst {
	static final int AUTO_START_TYPE = 0x01;
	static final int MAN_START_TYPE = 0x02;
	static final long DIGG_PERIOD_TIME = 4 * 60 * 60 * 1000;
	static final String DIGG_URL = "appdig_url";
	static final String DIGG_APP_BACKGROUND = "appdig_bg";
	static final String IS_AUTO_CLOSE_KEY = "isAutoClose";
	static final int ATUO_CLOSE_TIME = 6000;
	static final String DIGG_PIC_PATH = "/data/data/";
	static final String JPG_EXT = ".jpg";
}
