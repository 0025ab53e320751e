package tv.dalrevel.android.cosplayerbook008;

import android.net.Uri;

/**
 * The app's fixed tables: wallpapers, widget backgrounds and the clock images of each font.
 */
public class Config {

	/** Only carries a widget id, appended with ContentUris, so each widget's tap is its own. */
	public static final Uri CONTENT_URI = Uri.parse("content://tv.dalrevel.android.cosplayerbook008/widget");

	/** The live wallpaper pictures, shown in screens of six. */
	public static final int[] sWallpapaers = {
		R.drawable.w00, R.drawable.w01, R.drawable.w02, R.drawable.w03, R.drawable.w04, R.drawable.w05,
		R.drawable.w06, R.drawable.w07, R.drawable.w08, R.drawable.w09, R.drawable.w10, R.drawable.w11,
	};

	public static final int sTotalScreen = sWallpapaers.length / 6;

	/** Widget backgrounds by model: the big widget's, then the small widget's and preview's. */
	public static final int[] sWidgetRes = { R.drawable.wgt01, R.drawable.wgt02 };
	public static final int[] sWidgetRes_s = { R.drawable.wgt01_s, R.drawable.wgt02_s };

	/** One row per clock font: digits 0-9, then at index 10 the blank drawn for a leading zero. */
	public static final int[][] sClockRes = {
		{ R.drawable.d_0, R.drawable.d_1, R.drawable.d_2, R.drawable.d_3, R.drawable.d_4,
		  R.drawable.d_5, R.drawable.d_6, R.drawable.d_7, R.drawable.d_8, R.drawable.d_9, R.drawable.dummy },
		{ R.drawable.f_0, R.drawable.f_1, R.drawable.f_2, R.drawable.f_3, R.drawable.f_4,
		  R.drawable.f_5, R.drawable.f_6, R.drawable.f_7, R.drawable.f_8, R.drawable.f_9, R.drawable.dummy },
		{ R.drawable.g_0, R.drawable.g_1, R.drawable.g_2, R.drawable.g_3, R.drawable.g_4,
		  R.drawable.g_5, R.drawable.g_6, R.drawable.g_7, R.drawable.g_8, R.drawable.g_9, R.drawable.dummy },
		{ R.drawable.s_0, R.drawable.s_1, R.drawable.s_2, R.drawable.s_3, R.drawable.s_4,
		  R.drawable.s_5, R.drawable.s_6, R.drawable.s_7, R.drawable.s_8, R.drawable.s_9, R.drawable.dummy },
	};
	public static final int[][] sClockBigRes = {
		{ R.drawable.dd_0, R.drawable.dd_1, R.drawable.dd_2, R.drawable.dd_3, R.drawable.dd_4,
		  R.drawable.dd_5, R.drawable.dd_6, R.drawable.dd_7, R.drawable.dd_8, R.drawable.dd_9, R.drawable.dummy2 },
		{ R.drawable.ff_0, R.drawable.ff_1, R.drawable.ff_2, R.drawable.ff_3, R.drawable.ff_4,
		  R.drawable.ff_5, R.drawable.ff_6, R.drawable.ff_7, R.drawable.ff_8, R.drawable.ff_9, R.drawable.dummy2 },
		{ R.drawable.gg_0, R.drawable.gg_1, R.drawable.gg_2, R.drawable.gg_3, R.drawable.gg_4,
		  R.drawable.gg_5, R.drawable.gg_6, R.drawable.gg_7, R.drawable.gg_8, R.drawable.gg_9, R.drawable.dummy2 },
		{ R.drawable.ss_0, R.drawable.ss_1, R.drawable.ss_2, R.drawable.ss_3, R.drawable.ss_4,
		  R.drawable.ss_5, R.drawable.ss_6, R.drawable.ss_7, R.drawable.ss_8, R.drawable.ss_9, R.drawable.dummy2 },
	};

	/** Per font: column 0 AM, column 1 PM. */
	public static final int[][] sClockAmPmRes = {
		{ R.drawable.d_am, R.drawable.d_pm }, { R.drawable.f_am, R.drawable.f_pm },
		{ R.drawable.g_am, R.drawable.g_pm }, { R.drawable.s_am, R.drawable.s_pm },
	};
	public static final int[][] sClockAmPmBigRes = {
		{ R.drawable.dd_am, R.drawable.dd_pm }, { R.drawable.ff_am, R.drawable.ff_pm },
		{ R.drawable.gg_am, R.drawable.gg_pm }, { R.drawable.ss_am, R.drawable.ss_pm },
	};

	public static final int[] sClockColonRes = {
		R.drawable.d_colon, R.drawable.f_colon, R.drawable.g_colon, R.drawable.s_colon,
	};
	public static final int[] sClockColonBigRes = {
		R.drawable.dd_colon, R.drawable.ff_colon, R.drawable.gg_colon, R.drawable.ss_colon,
	};
}
