/*
 * Shows a scrolling column of word-wrapped text lines and images inside a frame and scroll bar
 * that a subclass draws. wrapText splits text into FontEntry lines that fit the current width and
 * appends them. The up and down keys move firstVisible. paint draws from that entry downward,
 * clipped to the padded interior, then sizes the scroll bar from how many entries fit.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ScrollableTextPanel extends Panel {
	private Vector entries; // ? extends Sized
	private int centerPadding = 10;
	private int paddingY = 10;
	private int firstVisible;

	public ScrollableTextPanel(String title) {
		super(title, 3);
		this.entries = new Vector();
	}

	/**
	 * Wraps against the width at the time of the call, less both paddings. Each word keeps a
	 * trailing space, repeated spaces add nothing, and empty text adds one empty line.
	 */
	public final void wrapText(String text, TextFont font, int flags, int colorCode) {
		if (text.length() == 0) {
			this.entries.addElement(new FontEntry(flags, text, colorCode, font));
		} else {
			StringBuffer word = new StringBuffer();

			StringBuffer currentLine = new StringBuffer();

			int lineWidth = 0;
			for (int i = 0; i < text.length(); i++) {
				word.setLength(0);
				// Stops at a space or the end of the text; the for loop's increment then steps
				// past that space.
				while (i < text.length() && text.charAt(i) != ' ' && i < text.length()) {
					word.append(text.charAt(i));
					i++;
				}
				if (word.length() > 0) {
					word.append(" ");
					if (lineWidth + font.stringWidth(word.toString()) < width - 2 * centerPadding) {
						lineWidth += font.stringWidth(word.toString());
						currentLine.append(word.toString());
					} else {
						entries.addElement(new FontEntry(flags, currentLine.toString(), colorCode, font));
						currentLine.setLength(0);
						currentLine.append(word.toString());
						lineWidth = 0 + font.stringWidth(word.toString());
					}
				}
			}
			if (currentLine.length() > 0) {
				entries.addElement(new FontEntry(flags, currentLine.toString(), colorCode, font));
				currentLine.setLength(0);
			}
			word.setLength(0);
		}
	}

	protected abstract void drawFrame(Graphics graphics, int x, int y, int colorCode);

	protected abstract void drawScrollBar(Graphics graphics, int x, int y, int w, int h, int colorCode);

	/**
	 * With true, firstVisible advances only while the entries from it onward are taller than
	 * height - 2 * paddingY; with false, it steps back but never below 0.
	 */
	private void scroll(boolean up) {
		if (up) {
			int sum = 0;
			for (int i = firstVisible; i < entries.size(); ++i) {
				Sized item = (Sized) entries.elementAt(i);
				sum += item.getHeight() + item.getSpacing();
			}
			if (sum > height - 2 * paddingY) {
				firstVisible = firstVisible + 1;
			}
		} else if (firstVisible > 0) {
			firstVisible = firstVisible - 1;
		}
	}

	public final boolean handleKey(int code) {
		if (code == KeyCodes.keyUp) {
			this.scroll(false);
			return true;
		} else if (code == KeyCodes.keyDown) {
			this.scroll(true);
			return true;
		} else {
			return false;
		}
	}

	public final void tick(long tickCount) {
	}

	public final void paint(Graphics g) {
		ScrollableTextPanel panel = this;
		int left = x;
		int top = y;
		int visiblePercent = 0;
		panel.drawFrame(g, left, top, 0);
		if (!(panel.entries == null || panel.entries.size() == 0)) {
			Sized item;
			int yh = 0;
			int ta = left + panel.centerPadding;
			int tb = top + panel.paddingY;
			int cx = g.getClipX();
			int cy = g.getClipY();
			int cw = g.getClipWidth();
			int ch = g.getClipHeight();
			// Clips to the padded interior; the clip saved above is restored after the entries are
			// drawn and before the scroll bar.
			g.setClip(ta, tb, panel.width - 2 * panel.centerPadding, panel.height - 2 * panel.paddingY);
			int ed = -1;
			for (int i = panel.firstVisible; i < panel.entries.size(); ++i) {
				item = (Sized) panel.entries.elementAt(i);
				yh += item.getHeight() + item.getSpacing();
				// The first text entry that would pass the interior's bottom ends the pass and
				// sets ed to the last entry drawn; images never stop the pass and are simply
				// clipped.
				if (yh > panel.height - 2 * panel.paddingY && !(item instanceof ImageItem)) {
					ed = i - 1;
					break;
				}
				if (item instanceof FontEntry) {
					FontEntry fe = (FontEntry) item;
					// Flag bit 1 centres the line on the panel, bit 8 right-aligns it at the right
					// padding, and otherwise it starts at the left inset.
					if ((fe.getIndex() & 1) > 0) {
						fe.getFont().drawString(g,
								fe.getLabel(), left + (panel.width >> 1), tb, 17);
					} else if ((fe.getIndex() & 8) > 0) {
						fe.getFont().drawString(g,
								fe.getLabel(), left + panel.width - panel.centerPadding, tb,
								24);
					} else {
						fe.getFont().drawString(g,
								fe.getLabel(), ta, tb, 0);
					}
					tb += item.getHeight() + item.getSpacing();
					continue;
				}
				if (!(item instanceof ImageItem))
					continue;
				ImageItem img = (ImageItem) item;
				if ((0 & 1) > 0) {
					g.drawImage(img.image, left
							+ (panel.width >> 1), tb, 17);
				} else if ((0 & 8) > 0) {
					g.drawImage(img.image, left
							+ panel.width - panel.centerPadding, tb, 24);
				} else {
					g.drawImage(img.image, ta, tb, 0);
				}
				tb += img.getHeight() + img.getSpacing();
			}
			if (ed == -1) {
				ed = panel.entries.size() - 1;
			}
			g.setClip(cx, cy, cw, ch);
			// With 7 entries, firstVisible 2 and ed 6, visiblePercent is 5 * 100 / 7 = 71 and
			// thumbY is 200 / 7 = 28; thumbY is then pinned to 29 because the last entry shows, so
			// the two sum to 100.
			visiblePercent = (ed - panel.firstVisible + 1) * 100 / panel.entries.size();
			int thumbY = panel.firstVisible * 100 / panel.entries.size();
			if (ed == panel.entries.size() - 1) {
				thumbY = 100 - visiblePercent;
			}
			panel.drawScrollBar(g, left, top, 0, visiblePercent, thumbY);
		}
	}
}
