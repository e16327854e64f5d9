package unnamed;

import javax.microedition.lcdui.Image;

final class ImageItem implements Sized {
	final Image image;

	ImageItem(Image image) {
		this.image = image;
	}

	public final int getWidth() {
		return image.getHeight();
	}

	public final int getHeight2() {
		return 0;
	}

}
