/*
 * The emoticon table: each code in emoticonCodes is shown with the image of the same index,
 * loaded from /emo/<index + 1>.png (a blank 16x16 image stands in when one is missing).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Emoticons {
    public static String[] emoticonCodes = {
        ":)", ":(", ";)", ":D", ";;)", ">:D<", ":-/", ":x",
        ":\">", ":P", ":-*", "=((", ":-O", "X(", ":>", "B-)",
        ":-S", "#:-S", ">:)", ":((", ":))", ":|", "/:)", "=))",
        "O:-)", ":-B", "=;", "I-)", "8-|", "L-)", ":-&", ":-$",
        "[-(", ":O)", "8-}", "<:-P", "(:|", "=P~", ":-?", "#-o",
        "=D>", ":-SS", "@-)", ":^o", ":-w", ":-<", ">:P", "<):)"};
    public static Image[] emoticonImages;

    static {
        emoticonImages = new Image[emoticonCodes.length];
        for (int i = 0; i < emoticonCodes.length; i++) {
            try {
                emoticonImages[i] = Image.createImage("/emo/" + (i + 1) + ".png");
            } catch (Exception e) {
                emoticonImages[i] = Image.createImage(16, 16);
            }
        }
    }

    private static int indexOf(String s) {
        for (int i = 0; i < emoticonCodes.length; i++) {
            if (emoticonCodes[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isEmoticon(String s) {
        return indexOf(s) >= 0;
    }

    /** Width of the emoticon's image, 0 when s is no emoticon. */
    public static int getEmoticonWidth(String s) {
        int i = indexOf(s);
        return i < 0 ? 0 : emoticonImages[i].getWidth();
    }

    /** Height of the emoticon's image, 0 when s is no emoticon. */
    public static int getEmoticonHeight(String s) {
        int i = indexOf(s);
        return i < 0 ? 0 : emoticonImages[i].getHeight();
    }

    public static void drawEmoticon(Graphics g, String s, int x, int y, int anchor) {
        int i = indexOf(s);
        if (i >= 0) {
            g.drawImage(emoticonImages[i], x, y, anchor);
        }
    }
}
