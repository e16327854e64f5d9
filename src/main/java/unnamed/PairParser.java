package unnamed;

import java.util.Vector;

final class PairParser {

    private ChatListener listener;
    private Vector keys;
    private Vector values;

    PairParser(ChatListener listener, String source) {
        this.listener = listener;
        keys = new Vector(200);
        values = new Vector(200);
        parsePairs(source);
        if(listener != null) {            
            String[][] pairs = new String[2][];
            pairs[0] = new String[keys.size()];
            keys.copyInto(pairs[0]);
            pairs[1] = new String[values.size()];
            values.copyInto(pairs[1]);
            listener.onTable(pairs);
            keys = null;
            values = null;
        }
    }

    // Reads key/value pairs separated by \u000e characters.
    private void parsePairs(String source) {
        String tempKey;
        String tempValue;
        int lastIndex = -1;
        int nextIndex = -1;
        int position = 0;

        nextIndex = source.indexOf("\u000e");
        while (nextIndex > 0 && position < source.length()) {
            tempKey = source.substring(position, nextIndex).trim();
            lastIndex = nextIndex + 1;
            if (lastIndex < nextIndex || nextIndex < 0
                    || nextIndex >= source.length()) {
                break;
            }
            nextIndex = source.indexOf("\u000e", lastIndex);
            if (nextIndex < 0) {
                break;
            }
            tempValue = source.substring(lastIndex, nextIndex).trim();
            if (tempKey != null && tempValue != null && tempValue.length() > 0) {
                keys.addElement(tempKey);
                values.addElement(tempValue);
            }
            position = nextIndex + 1;
            if (position >= (source.length() - 3)) {
                break;
            }

            nextIndex = source.indexOf("\u000e", position);
        }
    }
}
