/*
 * Holds four fixed 15-entry colour palettes and exposes getters that each read one slot of the
 * palette chosen by setTheme. The constructor registers the newest instance as the shared object
 * returned by getInstance. setTheme clears six cached arrays so nothing built from the previous
 * colours survives, and when the theme actually changes to 0 it also reloads the bold font image.
 * Every getter indexes palette[themeIndex], so setTheme must be called with 0 to 3 before any
 * colour is read.
 */
package com.galvalor.main;

import java.util.Vector;

import unnamed.Drawable;
import unnamed.ImageUtil;

public abstract class ColorTheme extends ImageUtil {
	/**
	 * Rows are themes 0 to 3 and columns follow the INDEX_ constants; several getters share one
	 * column, e.g. the title top, bar highlight, inner border and own colour all read INDEX_LIGHT.
	 */
	private static final int[][] palette;
	private static ColorTheme instance;
	/**
	 * -1 means no theme has been set yet; any colour getter called in that state throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int themeIndex = -1;
	private Vector listeners = new Vector();

	static {

		int[] themeData = {619213, 362235, 0, 35583, 2464254, 4030950, 232443, 16777215, 16777215, 5263440, 100351,
				7060223, 619213, 2464254, 10526880};
		int[] themeData2 = {13460489, 16480773, 0, 16677122, 16681509, 15115067, 16478468, 16777215, 16777215,
				5263440, 16742144, 16756839, 13460235, 16747559, 10526880};
		int[] themeData3 = {1928195, 1109509, 0, 1367299, 10000536, 1110536, 2257174, 16777215, 16777215, 5263440,
				1563654, 7597163, 2059781, 10066329, 10526880};
		int[] themeData4 = {8287598, 9211020, 8158332, 6118749, 8158332, 5197647, 10329501, 16777215, 16777215,
				5263440, 6118749, 10526880, 8483690, 8158332, 10526880};

		palette = new int[][]{themeData, themeData2, themeData3, themeData4};
	}

	/**
	 * Cached arrays that every setTheme call resets to null, whether or not the theme changes.
	 */
	public int[] titleGradient;
	public int[] cachedBackground;
	public int[] cachedBorder;
	public int[] activeTabGradient;
	public int[] busyTabGradient;
	public int[] barGradient;
	private static final int INDEX_DISABLED_TEXT = 14;
	private static final int INDEX_SHADOW = 2;
	private static final int INDEX_LINK = 3;
	private static final int INDEX_ACCENT = 4;
	private static final int INDEX_WARNING = 5;
	private static final int INDEX_NOTICE = 6;
	private static final int INDEX_HIGHLIGHT_BG = 7;
	private static final int INDEX_MENU = 9;
	private static final int INDEX_SELECTED = 10;
	private static final int INDEX_TEXT = 12;
	private static final int INDEX_BG = 0;
	private static final int INDEX_BORDER = 1;
	private static final int INDEX_WHITE = 8;
	private static final int INDEX_LIGHT = 11;
	private static final int INDEX_MEDIUM = 13;
	private static final int THEME_CLASSIC = 0;

	public ColorTheme() {
		// Each construction replaces the shared instance, so the last object built is the one
		// getInstance returns.
		instance = this;
	}

	public final int getTextColor() {
		return palette[this.themeIndex][INDEX_TEXT];
	}

	public final void setTheme(int theme) {
		titleGradient = null;
		cachedBackground = null;
		cachedBorder = null;
		activeTabGradient = null;
		busyTabGradient = null;
		barGradient = null;
		// The font is touched only on a real change; re-selecting the current theme just clears
		// the caches.
		if (themeIndex != theme) {
			switch (theme) {
				// Only theme 0 has a case; switching to themes 1 to 3 leaves the currently loaded
				// bold font image in place.
				case THEME_CLASSIC:
					GalvalorMidlet.getInstance().boldFont.setCaption(GalvalorMidlet.bundlePath + "/font_bold_1.png");
					break;
			}
		}

		// Assigned after the switch so the comparison above still sees the previous theme.
		themeIndex = theme;
	}

	public final void addListener(Drawable listener) {
		this.listeners.addElement(listener);
	}

	public static ColorTheme getInstance() {
		return instance;
	}

	public final int getBackgroundColor() {
		return palette[themeIndex][INDEX_BG];
	}

	public final int getBorderColor() {
		return palette[themeIndex][INDEX_BORDER];
	}

	public final int getHighlightColor() {
		return palette[themeIndex][INDEX_HIGHLIGHT_BG];
	}

	public final int getDisabledColor() {
		return palette[themeIndex][INDEX_DISABLED_TEXT];
	}

	public final int getShadowColor() {
		return palette[themeIndex][INDEX_SHADOW];
	}

	public final int getMenuColor() {
		return palette[themeIndex][INDEX_MENU];
	}

	public final int getSelectedColor() {
		return palette[themeIndex][INDEX_SELECTED];
	}

	public final int getLinkColor() {
		return palette[themeIndex][INDEX_LINK];
	}

	public final int getAccentColor() {
		return palette[themeIndex][INDEX_ACCENT];
	}

	public final int getWarningColor() {
		return palette[themeIndex][INDEX_WARNING];
	}

	public final int getNoticeColor() {
		return palette[themeIndex][INDEX_NOTICE];
	}

	public final int getInnerBorderColor() {
		return palette[themeIndex][INDEX_LIGHT];
	}

	public final int getActiveTabColor() {
		return palette[themeIndex][INDEX_WHITE];
	}

	public final int getBusyTabColor() {
		return palette[themeIndex][INDEX_MEDIUM];
	}

	public final int getTitleTopColor() {
		return palette[themeIndex][INDEX_LIGHT];
	}

	public final int getTitleBottomColor() {
		return palette[themeIndex][INDEX_MEDIUM];
	}

	public final int getBarColor() {
		return palette[themeIndex][INDEX_MEDIUM];
	}

	public final int getBarHighlightColor() {
		return palette[themeIndex][INDEX_LIGHT];
	}

	public final int getBarBorderColor() {
		return palette[themeIndex][INDEX_BORDER];
	}

	public final int getContentColor() {
		return palette[themeIndex][INDEX_WHITE];
	}

	public final int getOwnColor() {
		return palette[themeIndex][INDEX_LIGHT];
	}

	public final int getFrameColor() {
		return palette[themeIndex][INDEX_WHITE];
	}
}
