/*
 * Wraps an image as a sized panel entry; its height is the image's height and its spacing is zero.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageItem implements Sized {
	final Image image;

	ImageItem(Image image) {
		this.image = image;
	}

	public final int getHeight() {
		return image.getHeight();
	}

	public final int getSpacing() {
		return 0;
	}

}
