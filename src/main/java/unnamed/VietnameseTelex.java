/*
 * Implements Telex-style Vietnamese typing on a StringBuffer: each call takes one key typed at a
 * cursor index and either rewrites a nearby letter or inserts the key. A base letter followed by a
 * modifier key becomes a letter such as â or ơ, the tone keys s, f, r, x and j put a tone on the
 * nearest vowel, and z strips a modifier or tone. The two lookup tables drive modifiers and tones,
 * while the static key history makes each call depend on earlier ones, across every buffer.
 */
package unnamed;

public final class VietnameseTelex {

    /**
     * The last key passed in; with previous it forms a shared two-key history.
     */
    private static char current = 0;
    private static char previous = 0;
    /**
     * Triples of base letter, Telex key and resulting modified letter.
     */
    private static char[] modifierPairs = {
        'a', 'a', 'â',
        'a', 'w', 'ă',
        'e', 'e', 'ê',
        'o', 'o', 'ô',
        'o', 'w', 'ơ',
        'u', 'w', 'ư',
        'd', 'd', 'đ',
        'A', 'a', 'Â',
        'A', 'w', 'Ă',
        'E', 'e', 'Ê',
        'O', 'o', 'Ô',
        'O', 'w', 'Ơ',
        'U', 'w', 'Ư',
        'D', 'd', 'Đ',};
    /**
     * Each vowel followed by its five toned forms.
     */
    private static char[] toneVowels = {
        'a', 'á', 'à', 'ả', 'ã', 'ạ',
        'â', 'ấ', 'ầ', 'ẩ', 'ẫ', 'ậ',
        'ă', 'ắ', 'ằ', 'ẳ', 'ẵ', 'ặ',
        'e', 'é', 'è', 'ẻ', 'ẽ', 'ẹ',
        'ê', 'ế', 'ề', 'ể', 'ễ', 'ệ',
        'i', 'í', 'ì', 'ỉ', 'ĩ', 'ị',
        'o', 'ó', 'ò', 'ỏ', 'õ', 'ọ',
        'ô', 'ố', 'ồ', 'ổ', 'ỗ', 'ộ',
        'ơ', 'ớ', 'ờ', 'ở', 'ỡ', 'ợ',
        'u', 'ú', 'ù', 'ủ', 'ũ', 'ụ',
        'ư', 'ứ', 'ừ', 'ử', 'ữ', 'ự',
        'y', 'ý', 'ỳ', 'ỷ', 'ỹ', 'ỵ',
        'A', 'Á', 'À', 'Ả', 'Ã', 'Ạ',
        'Â', 'Ấ', 'Ầ', 'Ẩ', 'Ẫ', 'Ậ',
        'Ă', 'Ắ', 'Ằ', 'Ẳ', 'Ẵ', 'Ặ',
        'E', 'É', 'È', 'Ẻ', 'Ẽ', 'Ẹ',
        'Ê', 'Ế', 'Ề', 'Ể', 'Ễ', 'Ệ',
        'I', 'Í', 'Ì', 'Ỉ', 'Ĩ', 'Ị',
        'O', 'Ó', 'Ò', 'Ỏ', 'Õ', 'Ọ',
        'Ô', 'Ố', 'Ồ', 'Ổ', 'Ỗ', 'Ộ',
        'Ơ', 'Ớ', 'Ờ', 'Ở', 'Ỡ', 'Ợ',
        'U', 'Ú', 'Ù', 'Ủ', 'Ũ', 'Ụ',
        'Ư', 'Ứ', 'Ừ', 'Ử', 'Ữ', 'Ự',
        'Y', 'Ý', 'Ỳ', 'Ỷ', 'Ỹ', 'Ỵ',};

    /**
     * Linear search giving the position in toneVowels or -1; position % 6 is the tone and position
     * minus that is the bare vowel, e.g. 'ấ' at 7 has tone 1 on base 'â' at 6.
     */
    private static int toneIndex(char value) {
        for (int i = 0; i < toneVowels.length; ++i) {
            if (toneVowels[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies a Telex key typed at the given index of the buffer.
     * @return false when the key was inserted as a character, true otherwise
     */
    public static boolean applyTelex(StringBuffer s, int index, char key) {
        int lastVowel;
        char lastChar, lastChar2;

        // History shifts before the early return, so dropped keys still count as earlier keys.
        char olderKey = previous;
        previous = current;
        current = key;

        /* Ignore keys outside printable ASCII */
        if (key < 30 || key >= 0x7f) {
            return true;
        }

        // Scans left from the cursor for the nearest vowel, giving -1 at a space; if index is past
        // the end the loop never runs, lastVowel keeps index-1 and the check below resets it to
        // -1.
        for (lastVowel = index - 1; lastVowel >= 0 && lastVowel < s.length(); --lastVowel) {
            if (toneIndex(s.charAt(lastVowel)) >= 0) {
                break;
            } else if (s.charAt(lastVowel) == ' ') {
                lastVowel = -1;
                break;
            }
        }
        if (lastVowel >= s.length()) {
            lastVowel = -1;
        }
        // existLast keeps the key's typed case for insertion, while key is lowered for matching;
        // only ASCII A-Z are lowered.
        char existLast = key;
        if (key >= 'A' && key <= 'Z') {
            key = (char) (key + 0x20);
        }

        lastChar = lastVowel >= 0 ? s.charAt(lastVowel) : 0;

        if (lastChar >= 'A' && lastChar <= 'Z') {
            lastChar += 0x20;
        }

        // The first triple whose key matches decides: "a" + 'a' becomes "â" and returns true; "â"
        // + 'a' restores the base and inserts the key, giving "aa" and false. The result's case
        // follows the letter in the buffer, since the key is lowered.
        for (int i = 0; i < modifierPairs.length; i += 3) {
            if (key == modifierPairs[i + 1]) {
                if (index > 0 && s.charAt(index - 1) == modifierPairs[i]) {
                    s.setCharAt(index - 1, modifierPairs[i + 2]);
                    return true;
                } else if (index > 0 && s.charAt(index - 1) == modifierPairs[i + 2]) {
                    /* A second w turns a typed ư back into w, unless the key before was u. */
                    if ((key == 'w' || key == 'W')
                            && olderKey != 'u' && olderKey != 'U'
                            && (s.charAt(index - 1) == 'ư' || s.charAt(index - 1) == 'Ư')) {
                        s.setCharAt(index - 1, existLast);
                        return true;
                    }
                    s.setCharAt(index - 1, modifierPairs[i]);
                    s.insert(index, existLast);
                    return false;
                }
            }
        }

        // đ followed by z turns back into d
        if (index > 0 && (s.charAt(index - 1) == 'đ' || s.charAt(index - 1) == 'Đ') && key == 'z') {
            if (s.charAt(index - 1) == 'đ') {
                s.setCharAt(index - 1, 'd');
            } else {
                s.setCharAt(index - 1, 'D');
            }
            return true;
        }

        /* Without a usable vowel the key is inserted as typed; a lone w becomes ư */
        int modable = lastVowel;
        // lastChar is still the lowered vowel, so for example 'w' after 'e' inserts ư rather than
        // modifying; a 'd' with no vowel falls through and is inserted at the end.
        if (modable == -1 && key != 'd'
                || s.length() == 0 || (modable >= 0 && key == 'w' && lastChar != 'u'
                && lastChar != 'o' && lastChar != 'a')) {
            if (existLast == 'w') {
                s.insert(index, 'ư');
                return false;
            } else if (existLast == 'W') {
                s.insert(index, 'Ư');
                return false;
            }
            System.out.println(index);
            if (index < s.length() && index >= 0) {
                s.insert(index, existLast);
            } else {
                s.append(existLast);
            }
            return false;
        }

        // The two letters before the vowel, lowered, detect "qu" and "gi", where u or i belongs to
        // the consonant.
        lastChar = lastVowel > 0 ? s.charAt(lastVowel - 1) : 0;
        lastChar2 = lastVowel > 1 ? s.charAt(lastVowel - 2) : 0;
        if (lastChar >= 'A' && lastChar <= 'Z') {
            lastChar = (char) (lastChar + 0x20);
        }
        if (lastChar2 >= 'A' && lastChar2 <= 'Z') {
            lastChar2 = (char) (lastChar2 + 0x20);
        }
        /* z removes the modifier or tone from the vowel */
        if (key == 'z') {
            // Steps back to the first of two vowels ending right before the cursor, the same rule
            // the tone keys use.
            if (lastVowel > 0 && lastVowel == index - 1 && s.length() > 1 && toneIndex(s.charAt(lastVowel - 1)) >= 0
                    && (lastVowel < 2 || (lastChar2 != 'q' || lastChar != 'u') && (lastChar2 != 'g' || lastChar != 'i'))) {
                --lastVowel;
            }

            lastChar = s.charAt(lastVowel);
            if (lastChar >= 'A' && lastChar <= 'Z') {
                lastChar += 32;
            }
            // Only ASCII letters were lowered, so plain vowels get a literal z while uppercase
            // Vietnamese vowels reach their own branches below.
            if (lastChar == 'o' || lastChar == 'e' || lastChar == 'a' || lastChar == 'i' || lastChar == 'u' || lastChar == 'y') {
                s.insert(index, "z");
                return false;
            } else if (lastChar == 'ô' || lastChar == 'ơ') {
                s.setCharAt(lastVowel, 'o');
            } else if (lastChar == 'ê') {
                s.setCharAt(lastVowel, 'e');
            } else if (lastChar == 'ư') {
                s.setCharAt(lastVowel, 'u');
            } else if (lastChar == 'ă' || lastChar == 'â') {
                s.setCharAt(lastVowel, 'a');
            } else if (lastChar == 'Ô' || lastChar == 'Ơ') {
                s.setCharAt(lastVowel, 'O');
            } else if (lastChar == 'Ê') {
                s.setCharAt(lastVowel, 'E');
            } else if (lastChar == 'Ư') {
                s.setCharAt(lastVowel, 'U');
            } else if (lastChar == 'Ă' || lastChar == 'Â') {
                s.setCharAt(lastVowel, 'A');
            } else {
                // Other toned vowels lose only the tone and keep any modifier: 'ấ' at 7 goes to 7
                // - 1 = 6, 'â'.
                int kindOfToneVowel = toneIndex(lastChar);
                s.setCharAt(lastVowel, toneVowels[kindOfToneVowel - kindOfToneVowel % 6]);
            }
            return true;
        }
        /* Tone keys */
        int toneType = -1;
        switch (key) {
            case 's':
                toneType = 1;
                break;
            case 'f':
                toneType = 2;
                break;
            case 'r':
                toneType = 3;
                break;
            case 'x':
                toneType = 4;
                break;
            case 'j':
                toneType = 5;
                break;
            case 'z':
                toneType = 0;
                break;
        }

        if (toneType >= 0) {
            /* When the word ends in two vowels, mark the first one, except after qu or gi */
            if (lastVowel > 0 && lastVowel == index - 1 && s.length() > 1 && toneIndex(s.charAt(lastVowel - 1)) >= 0
                    && (lastVowel < 2 || (lastChar2 != 'q' || lastChar != 'u') && (lastChar2 != 'g' || lastChar != 'i'))) {
                --lastVowel;
            }

            /* Pressing the same tone key again removes the tone and types the key itself. */
            lastChar = s.charAt(lastVowel);
            int kindOfToneVowel = toneIndex(lastChar);
            // A different tone replaces the current one: 'à' at 2 with 'r' gives 2 - 2 + 3 = 3,
            // 'ả'; 'á' with 's' again turns into "as".
            if (toneType != (kindOfToneVowel % 6)) {
                s.setCharAt(lastVowel, toneVowels[kindOfToneVowel - kindOfToneVowel % 6 + toneType]);
                return true;
            } else {
                s.setCharAt(lastVowel, toneVowels[kindOfToneVowel - kindOfToneVowel % 6]);
                s.insert(index, existLast);
                return false;
            }
        }
        // Any other key is inserted as typed.
        s.insert(index, existLast);
        return false;
    }
}
