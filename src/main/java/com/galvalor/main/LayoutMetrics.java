/*
 * Supplies screen geometry and fonts to widgets, measuring the app's canvas on every call and
 * sizing both bars from StatusCodes.stateA. Content height is the screen minus both bars, and list
 * height subtracts only the bottom bar. For stateA 0 and a 320-pixel-high screen, content height
 * is 320 - 49 - 25 = 246 and list height is 295.
 */
package com.galvalor.main;

import unnamed.StatusCodes;
import unnamed.TextFont;

final class LayoutMetrics extends ColorTheme {
	private final GalvalorMidlet owner;

	LayoutMetrics(GalvalorMidlet owner) {
		this.owner = owner;
	}

	public final int getTopBarHeight() {
		return StatusCodes.stateA == 0 ? 49 : 16;
	}

	public final int getContentWidth() {
		return this.getScreenWidth();
	}

	public final int getContentHeight() {
		return this.getScreenHeight() - this.getTopBarHeight() - this.getBottomBarHeight();
	}

	public final int getListHeight() {
		return this.getScreenHeight() - this.getBottomBarHeight();
	}

	public final int getFooterWidth() {
		return this.getScreenWidth();
	}

	public final int getBottomBarHeight() {
		return StatusCodes.stateA == 0 ? 25 : 16;
	}

	public final int getScreenWidth() {
		return GalvalorMidlet.getCanvas(this.owner).getWidth();
	}

	public final int getScreenHeight() {
		return GalvalorMidlet.getCanvas(this.owner).getHeight();
	}

	/**
	 * 80% of the width, rounded down by integer division, e.g. 241 gives 192.
	 */
	public final int getDialogWidth() {
		return this.getScreenWidth() * 80 / 100;
	}

	public final int getDialogHeight() {
		return this.getScreenHeight() * 80 / 100;
	}

	public final TextFont getBoldFont() {
		return this.owner.boldFont;
	}

	public final TextFont getFont() {
		return this.owner.normalFont;
	}

	/**
	 * Only the left command uses the bold font; the right, centre and back commands use the normal
	 * font.
	 */
	public final TextFont getLeftCommand() {
		return this.owner.boldFont;
	}

	public final TextFont getRightCommand() {
		return this.owner.normalFont;
	}

	public final TextFont getCenterCommand() {
		return this.owner.normalFont;
	}

	public final TextFont getBackCommand() {
		return this.owner.normalFont;
	}
}
