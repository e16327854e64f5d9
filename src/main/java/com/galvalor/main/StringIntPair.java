// A toast message for ViewManager: the text and the milliseconds it stays on screen.
package com.galvalor.main;

final class StringIntPair {
    String name;
    int code;
}
