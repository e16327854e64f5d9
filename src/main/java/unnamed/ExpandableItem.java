/*
 * Paints a collapsible group row in a list: a gradient band, a border, an open or closed arrow,
 * and a label that counts its children. The gradient images are built on first use and cached on
 * the shared ColorTheme, so every row reuses them. The theme reference is a static field refreshed
 * by each constructor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;

final class ExpandableItem extends ListRow {
	Vector children; // ? extends ListItem
	public String title;
	public boolean expanded;

	private static ColorTheme mainContext;
	private StringBuffer labelBuffer = new StringBuffer(50);

	public ExpandableItem(String title) {
		this.children = new Vector();
		this.title = title;
		mainContext = (GalvalorMidlet.getInstance()).screens;
		
	}

	protected final ListItem getChild(int index) {
		return (ListItem) this.children.elementAt(index);
	}

	protected final int getHeight() {
		return mainContext.getFont().getLineHeight() + 6;
	}

	private static int getItemWidth() {
		// The width is the screen width less twice the left offset used in paint, which centres
		// the row: it is 20 or 10 pixels narrower than the screen.
		return StatusCodes.stateA == 0 ? mainContext.getScreenWidth() - 20 : mainContext.getScreenWidth() - 10;
	}

	protected final void paint(Graphics graphics, int x, int y, boolean selected, boolean bold) {
		int offset = StatusCodes.stateA == 0 ? 10 : 5;
        ColorTheme tc = (GalvalorMidlet.getInstance()).screens;
		if (!selected) {
			if (tc.cachedBorder == null) {
				tc.cachedBorder = ImageUtil.createGradient(15857919, 13887487, getHeight());
			}
			ImageUtil.fillGradient(graphics, x + offset, y, getItemWidth(), getHeight(), tc.cachedBorder);
		} else {
			if (tc.cachedBackground == null) {
				tc.cachedBackground = ImageUtil.createGradient(tc.getHighlightColor(), tc.getTextColor(), getHeight());
			}
			ImageUtil.fillGradient(graphics, x + offset, y, getItemWidth(), getHeight(), tc.cachedBackground);
		}
		graphics.setColor(9352160);
		DigitRenderer.drawBorderBox(graphics, x + offset, y, getItemWidth(), getHeight());
		if (bold) {
			// When expanded, it draws a downward triangle with pixel rows of 5, 3 and 1 at the
			// arrow point; when collapsed, a right arrow.
			if (this.expanded) {
				int arrowY = y + (getHeight() >> 1);
				int arrowX = x + (offset << 1);
				graphics.setColor(7105644);
				graphics.fillRect(arrowX - 2, arrowY - 1, 5, 1);
				graphics.fillRect(arrowX - 1, arrowY, 3, 1);
				graphics.fillRect(arrowX, arrowY + 1, 1, 1);
			} else {
				ImageUtil.drawRightArrow(graphics, x + (offset << 1), y + (getHeight() >> 1), 7105644);
			}
		}
		// Clears and reuses the row's single buffer instead of building a new label on each paint.
		this.labelBuffer.setLength(0);
		this.labelBuffer.append(this.title);
		this.labelBuffer.append(" (");
		// Counts children whose statusCode is 0 against the total, so a row titled Group with two
		// of three such children reads Group (2/3).
		int count = 0;
		for (int i = 0; i < this.children.size(); i++) {
			if (getChild(i).statusCode == 0) {
				count++;
			}
		}
		this.labelBuffer.append(count);
		this.labelBuffer.append("/");
		this.labelBuffer.append(this.children.size());
		this.labelBuffer.append(")");

		tc.getFont().drawString(graphics, this.labelBuffer.toString(), x + offset * 3, y + (getHeight() >> 1),
				6);
	}

	public final String toString() {
		return this.title;
	}
}
