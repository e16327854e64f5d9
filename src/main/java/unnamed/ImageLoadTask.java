/*
 * Runs on the thread started by BuddyList.loadImagesAsync. It walks every entry in the user groups
 * and gives entries with code 1515563606 or 12 the shared default avatar. All other keys are
 * requested in one HttpLoader.loadImages call, and each returned image is stored in its entry and
 * passed to an open ChatScreen for that key. Started by BuddyList.setStatus with a key, it loads only
 * that buddy's avatar, through BuddyList.loadImage, and passes it to that buddy's ChatScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import com.galvalor.main.ChatScreen;
import com.galvalor.main.GalvalorMidlet;

/**
 * Loads images for buddies in a background thread.
 */
final class ImageLoadTask implements Runnable {
    private final BuddyList list;
    /** The one buddy to load through BuddyList.loadImage, or null for every entry. */
    private final String key;

    ImageLoadTask(BuddyList list, String key) {
        this.list = list;
        this.key = key;
    }

    public final void run() {
        if (key != null) {
            showInChat(key, list.loadImage(key));
            return;
        }
        Image defaultAvatar = DigitRenderer.avatarImage;
        try {
            Vector imageNeeded = new Vector();
            for (int i = 0; i < BuddyList.getGroups(list).size(); i++) {
                ExpandableItem root = (ExpandableItem) BuddyList.getGroups(list).elementAt(i);
                for (int j = 0; j < root.children.size(); j++) {
                    ListItem item = root.getChild(j);
                    if (item.statusCode != 1515563606 &&
                            item.statusCode != 12) {
                        imageNeeded.addElement(item);
                    } else {
                        item.avatar = defaultAvatar;
                    }
                }
            }
            String[] screennames = new String[imageNeeded.size()];
            for (int i = 0; i < imageNeeded.size(); i++) {
                screennames[i] = ((ListItem) imageNeeded.elementAt(i)).key;
            }
            Image[] images;
            images = HttpLoader.loadImages(screennames,
                    DigitRenderer.avatarSize);
            // A null result leaves the other entries' avatars as they were; the result is read by
            // position, matching screennames.
            if (images == null) { /* no images loaded */
                return;
            }
            for (int i = 0; i < imageNeeded.size(); i++) {
                ((ListItem) imageNeeded.elementAt(i)).avatar = images[i];
                showInChat(screennames[i], images[i]);
            }
        } catch (Exception e) {
            // Any exception, including one from a result shorter than screennames, is printed and
            // ends the task, keeping the avatars already assigned.
            e.printStackTrace();
        }
    }

    /** Passes the image to the open ChatScreen for this key, if there is one. */
    private static void showInChat(String key, Image image) {
        Screen s = GalvalorMidlet.getInstance().messenger.findScreen(key);
        if (s != null) {
            if (s instanceof ChatScreen) {
                ((ChatScreen) s).setAvatarImage(image);
            }
        }
    }
}
