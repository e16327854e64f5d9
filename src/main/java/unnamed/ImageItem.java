package unnamed;

import javax.microedition.lcdui.Image;

final class ImageItem implements Sized {
	ImageItem() {
	}

	public final int getWidth() {
		return ((Image) null).getHeight();
	}

	public final int getHeight2() {
		return 0;
	}

}
