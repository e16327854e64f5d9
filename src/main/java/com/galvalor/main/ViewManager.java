/*
 * Keeps an ordered, circular list of screens with one current screen, and draws a title bar of
 * tabs above that screen. Keys go to the current screen first; left and right keys it does not
 * consume move through previousScreen and nextScreen, which wrap at the ends, and setCurrentScreen
 * hides the old screen and enters the new one. Each update passes the elapsed time to the current
 * screen and counts down the first queued message. Each paint draws the tabs in the layout chosen
 * by StatusCodes.titleStyle, flips the blink flag, and then paints the current screen, the two
 * static overlays and the first message, reusing gradients cached on the midlet's shared screens
 * object.
 */
package com.galvalor.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Component;
import unnamed.DigitRenderer;
import unnamed.EmoticonPicker;
import unnamed.ImageUtil;
import unnamed.KeyCodes;
import unnamed.Screen;
import unnamed.StatusCodes;
import unnamed.SymbolPicker;

/**
 * Manages the screens shown as tabs in the title bar. The current screen can be switched with the navigation keys;
 * the list of screens is circular.
 */
public class ViewManager implements Component {
    /** Overlay painted on top of the current screen. */
    public static SymbolPicker topOverlay;
    /** Second overlay painted on top of the current screen. */
    public static EmoticonPicker hintOverlay;

    /** List of screens. */
    private final Vector screens = new Vector();
    /** Current screen. */
    private Screen currentScreen;

    /** Toggles a flag used to blink the tabs that are busy. */
    private boolean blinkPhase;
    /**
     * List of messages displayed on top of the screen.
     * 
     * It is not a list of Strings. Each entry holds a String message and the amount of time it will still be
     * displayed.
     */
    public Vector messages = new Vector();

    static {
        // The static block runs once when the class loads, so every ViewManager instance shares
        // both overlays and they start hidden; paint draws them only once something has made them
        // visible.
        ViewManager.topOverlay = new SymbolPicker();
        ViewManager.topOverlay.hide();
        ViewManager.hintOverlay = new EmoticonPicker();
        ViewManager.hintOverlay.hide();
    }

    /**
     * Nothing is set up here; screens and messages start empty and no screen is current until the
     * first addScreen call.
     */
    public ViewManager() {
    }

    /** Adds a screen to the view list. The first screen added becomes the current one. */
    public final void addScreen(final Screen s) {
        // When the list grows from empty to one element, setCurrentScreen makes that screen
        // current and calls enter(false), because the size is then 1. Later additions are only
        // appended and leave the current screen unchanged.
        this.screens.addElement(s);
        if (this.screens.size() == 1) {
            this.setCurrentScreen(s);
        }
    }

    /** Clears the list of screens. */
    public final void clearScreens() {
        // Locks on the same Vector that removeScreen's scan locks on, so a clear and a removal
        // scan cannot interleave. Only the list is emptied here; currentScreen is not touched.
        synchronized (this.screens) {
            this.screens.removeAllElements();
        }
    }

    /** Removes every screen with the given name, switching away first if it is the current one. */
    public void removeScreen(final String name) {
        // Switching away first means the screen being removed gets hide() through
        // setCurrentScreen, and its neighbour gets enter(). If that previous neighbour has the
        // same title, it is removed as well, and the check after the loop then clears it.
        if (this.currentScreen != null && this.currentScreen.getTitle().equals(name)) {
            this.switchToPrevious();
        }

        synchronized (this.screens) {
            Screen s;
            int i = 0;
            // The index advances only when nothing was removed, because removeElement shifts later
            // elements down. With titles A, B, B, C and name B, i stays at 1 after the first B
            // goes, so the second B is checked next and the result is A, C.
            while (i < this.screens.size()) {
                s = (Screen) this.screens.elementAt(i);
                if (s.getTitle().equals(name)) {
                    this.screens.removeElement(s);
                } else {
                    i++;
                }
            }
        }
        // the only screen was current: switchToPrevious kept it, so nothing is current now
        if (this.currentScreen != null && !this.screens.contains(this.currentScreen)) {
            // The screen is hidden and the field cleared. Later left/right keys then go through
            // the no-current branch of handleKey, and paint draws only the title bar under the
            // tabs.
            this.currentScreen.hide();
            this.currentScreen = null;
        }
    }

    /** Searches for a screen with a specific name. */
    public final Screen findScreen(final String name) {
        // Linear scan in list order. The first screen whose title equals the name is returned, so
        // later duplicates are never reached; null means nothing matched.
        for (int i = 0; i < this.screens.size(); i++) {
            final Screen s = (Screen) this.screens.elementAt(i);
            if (s.getTitle().equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** Changes a specific screen to be the current. */
    public final void setCurrentScreen(final Screen s) {
        // Three cases. A new non-null screen hides the old one and enters the new one. Passing the
        // current screen again, or null, calls enter on the current screen again without hiding
        // it. The enter argument is true only when more than one screen exists to switch between.
        if (s != null && !s.equals(this.currentScreen)) {
            if (this.currentScreen != null) {
                this.currentScreen.hide();
            }
            this.currentScreen = s;
            if (this.currentScreen != null) {
                this.currentScreen.enter(this.screens.size() > 1);
            }
        } else if (this.currentScreen != null) {
            this.currentScreen.enter(this.screens.size() > 1);
        }
    }

    /**
     * Gets the next screen of the list, relative to the current screen.
     * 
     * @return The next screen, or null.
     */
    private Screen nextScreen() {
        Screen ret = null;

        // indexOf gives -1 for a current screen that is no longer in the list, and the test then
        // picks element 0 whenever the list is non-empty. With three screens, index 1 gives index
        // 2, and index 2 fails 2 > 2 and wraps to index 0.
        if (this.currentScreen != null) {
            final int index = this.screens.indexOf(this.currentScreen);

            if ((this.screens.size() - 1) > index) {
                ret = (Screen) this.screens.elementAt(index + 1);
            } else {
                ret = (Screen) this.screens.elementAt(0);
            }
        } else if (this.screens.size() > 0) {
            // With no current screen, the first screen is the "next" one, so a right key then
            // selects the head of the list.
            ret = (Screen) this.screens.elementAt(0);
        }

        return ret;
    }

    /**
     * Gets the screen that precedes the current screen at the list.
     * 
     * @return The previous screen, or null.
     */
    private Screen previousScreen() {
        Screen ret = null;

        if (this.currentScreen != null) {
            // At index 0, or at -1 for a screen not in the list, this wraps to the last element;
            // at index 2 it gives index 1. With a single screen, both this and nextScreen return
            // the current screen itself, which is why paint compares both results with the current
            // screen.
            final int index = this.screens.indexOf(this.currentScreen);

            if ((index - 1) >= 0) {
                ret = (Screen) this.screens.elementAt(index - 1);
            } else {
                ret = (Screen) this.screens.lastElement();
            }
        } else if (this.screens.size() > 0) {
            // With no current screen, the last screen is the "previous" one, so a left key then
            // selects the tail of the list.
            ret = (Screen) this.screens.lastElement();
        }

        return ret;
    }

    /** Switches to the next screen at the list. Note that the list is circular. */
    private void switchToNext() {
        Screen s;
        // nextScreen gives null only when the list is empty and nothing is current; the current
        // screen then stays as it is.
        if ((s = this.nextScreen()) != null) {
            this.setCurrentScreen(s);
        }
    }

    /** Switches to the screen that precedes the current. Note that the list is circular. */
    private void switchToPrevious() {
        Screen s;
        // removeScreen relies on this to move off a screen before deleting it; with one screen it
        // re-enters that same screen.
        if ((s = this.previousScreen()) != null) {
            this.setCurrentScreen(s);
        }
    }

    /** Gets the current screen. */
    public final Screen getCurrentScreen() {
        return this.currentScreen;
    }

    /** Resumes the current screen. */
    public final void show() {
        // Forwards to the current screen only; with nothing current it does nothing, as does hide
        // below.
        if (this.currentScreen != null) {
            this.currentScreen.show();
        }
    }

    /** Pauses the current screen. */
    public final void hide() {
        if (this.currentScreen != null) {
            this.currentScreen.hide();
        }
    }

    /** Handles navigation keys, to switch between screens. */
    public final void handleKey(final int key) {
        // The current screen gets the first chance at every key. A true result means it consumed
        // the key, so left and right change screens only when the screen lets them through. Keys
        // other than left and right are dropped here when the screen does not consume them.
        if (this.currentScreen != null) {
            // Send the event to the view first.
            if (!this.currentScreen.handleKey(key)) {
                // If the view didn't handle it, maybe we do.
                if (key == KeyCodes.keyLeft) {
                    // Go to the previous screen.
                    this.switchToPrevious();
                } else // Go to the next screen.
                if (key == KeyCodes.keyRight) {
                    this.switchToNext();
                }
            }
        } else {
            // Handle the keys. There is no view available.
            if (key == KeyCodes.keyLeft) {
                // Go to the previous screen.
                this.switchToPrevious();
            } else // Go to the next screen.
            if (key == KeyCodes.keyRight) {
                this.switchToNext();
            }
        }
    }

    /**
     * The current screen receives the same ms value first, and then the message queue is counted
     * down by it.
     */
    public void update(final long ms) {
        if (this.currentScreen != null) {
            this.currentScreen.update(ms);
        }

        // Update the time for a message being displayed at top.
        if (this.messages.size() > 0) {
            ((StringIntPair) this.messages.firstElement()).code -= ms;
            if (((StringIntPair) this.messages.firstElement()).code <= 0) {
                this.messages.removeElementAt(0);
            }
        }
    }

    public final void showMessage(final String msg) {
        // Appends a new entry with 1000 remaining, counted down by the ms values passed to update.
        // Messages are shown one at a time in the order added, and repeating a text adds another
        // entry that is shown again.
        final StringIntPair sip = new StringIntPair();
        sip.name = msg;
        sip.code = 1000;
        this.messages.addElement(sip);
    }

    /**
     * Paints the title bar with the tabs, then the current screen, the overlays and the message at the top.
     */
    public void paint(final Graphics g) {
        // Paint the title bar background and its bottom border.
        final int titleBarSize = (StatusCodes.titleStyle == 0) ? 50 : 17;
        // The gradient is built once, with the bar height in effect at that first paint: 50 for
        // style 0 and 17 otherwise. It is reused on later paints until something resets the field
        // to null.
        if (GalvalorMidlet.getInstance().screens.titleGradient == null) {
            GalvalorMidlet.getInstance().screens.titleGradient = ImageUtil.createGradient(GalvalorMidlet.getInstance().screens.getTitleTopColor(), GalvalorMidlet.getInstance().screens.getTitleBottomColor(), titleBarSize);
        }

        ImageUtil.fillGradient(g, 0, 0, GalvalorMidlet.getInstance().screens.getScreenWidth(), titleBarSize, GalvalorMidlet.getInstance().screens.titleGradient);
        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
        // A one-pixel border line two pixels above the bar's bottom, at y 48 for style 0 and y 15
        // for the other styles.
        g.fillRect(0, titleBarSize - 2, GalvalorMidlet.getInstance().screens.getScreenWidth(), 1);

        // v is only an alias for this; the tab drawing below reads all of its state through it.
        ViewManager v = this;

        // Horizontal position of the next cell to draw.
        int curGP = 1;
        // Both 18-pixel tab gradients are built together, and only when busyTabGradient is null;
        // activeTabGradient is not checked on its own.
        if (GalvalorMidlet.getInstance().screens.busyTabGradient == null) {
            GalvalorMidlet.getInstance().screens.activeTabGradient = ImageUtil.createGradient(GalvalorMidlet.getInstance().screens.getActiveTabColor(), GalvalorMidlet.getInstance().screens.getBackgroundColor(), 18);
            GalvalorMidlet.getInstance().screens.busyTabGradient = ImageUtil.createGradient(GalvalorMidlet.getInstance().screens.getBusyTabColor(), GalvalorMidlet.getInstance().screens.getBackgroundColor(), 18);
        }

        // arraySize is read only by the breadcrumb branch's more-than-three test.
        final int arraySize = (v.screens.size());
        // The width of each tab cell, leaving room for the side buttons.
        int widgetWidth = ((GalvalorMidlet.getInstance().screens.getScreenWidth() - 24) / 3);

        final int tabIndex = v.screens.indexOf(v.currentScreen);

        // The screens before and after the current one.
        final Screen prevScreenObj = v.previousScreen();
        // Worked out once per paint and shared by every branch. With one screen both results equal
        // the current screen, and with two both are the other screen, which is what the equals
        // checks before the neighbour cells test for.
        final Screen nextScreenObj = v.nextScreen();

        // Position and height of the tabs, depending on the title style.
        int fontHeight, y;
        // Style 0 puts 16-pixel tabs at y 33 inside the 50-pixel bar; styles 1 and 2 put 14-pixel
        // tabs at y 2 inside the 17-pixel bar.
        y = 33;
        fontHeight = 16;
        if (StatusCodes.titleStyle == 1) {
            y = 2;
            fontHeight = 14;
        } else if (StatusCodes.titleStyle == 2) {
            y = 2;
            fontHeight = 14;
        }

        // Number of characters kept when a label does not fit in its cell.
        int labelLen = 7;
        // A label that does not fit keeps at most labelLen characters and gets "..." appended. For
        // example, "Settings" becomes "Setting..." in style 0 and "Sett..." in style 1. Math.min
        // keeps substring in range for labels shorter than labelLen that still overflow.
        if (StatusCodes.titleStyle == 1) {
            labelLen = 4;
        }

        // Title style 2: with more than two screens, draws the previous button, the current and the next tabs and the
        // next button. Otherwise, draws every tab side by side.
        if (StatusCodes.titleStyle == 2) {
            // Style 2 uses half-width cells instead of thirds. On a 240-pixel screen that is (240
            // - 24) / 2 = 108 rather than 72.
            widgetWidth = ((GalvalorMidlet.getInstance().screens.getScreenWidth() - 24) / 2);

            // Only the current and next cells fit between the arrow buttons. On a 240-pixel screen
            // that is 1 + 11 + 108 + 108 + 11 = 239 pixels, so no previous cell is drawn in this
            // style.
            if (v.screens.size() > 2) {
                // First, draw the previous button.
                int buttonTop = y, buttonMiddle = y + 1, buttonBottom = y + (fontHeight - 3);
                g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                DigitRenderer.drawBorderBox(g, curGP, buttonTop, 11, fontHeight);
                g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                DigitRenderer.drawBorderBox(g, curGP + 1, buttonMiddle, 9, buttonBottom - buttonTop);
                g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                g.fillRect(curGP + 2, buttonMiddle + 1, 8, buttonBottom - buttonTop);
                ImageUtil.drawLeftArrow(g, curGP + 6, buttonTop + 8, 7105644);
                // curGP moves past the 11-pixel button, so the next cell starts right after it.
                curGP += 11;

                // Now, draw this cell, with the current screen.
                if (v.currentScreen != null) {
                    final Screen current = v.currentScreen;
                    final int stringWidth = GalvalorMidlet.getInstance().screens.getBoldFont().stringWidth(current.getLabel());

                    g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP, y - 2, widgetWidth, fontHeight + 2);
                    g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                    // Fill choice: inactive and busy while blinkPhase is set gives the busy
                    // gradient, other inactive cases get the background colour, and an active
                    // screen gets its boxes redrawn and the active gradient. Because blinkPhase
                    // flips on each paint, a busy inactive tab alternates between the two fills on
                    // successive frames.
                    if (!current.isActive()) {
                        if (current.isBusy() && v.blinkPhase) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2 - 2, widgetWidth - 3, fontHeight - 3 + 2, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2 - 2, widgetWidth - 3, fontHeight - 3 + 2);
                        }
                    } else {
                        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP, y - 2, widgetWidth, fontHeight + 2);
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                        ImageUtil.fillGradient(g, curGP + 2, y, widgetWidth - 3, fontHeight - 1 + 2, GalvalorMidlet.getInstance().screens.activeTabGradient);
                    }
                    // The width test uses the same bold font that draws the label, with a 6-pixel
                    // margin. With a 108-pixel cell, a label measuring more than 102 pixels is
                    // truncated.
                    if (stringWidth > widgetWidth - 6) {
                        GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, current.getLabel().substring(0, Math.min(labelLen, current.getLabel().length())) + "...",
                                curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                    } else {
                        // Labels are centred horizontally at curGP plus half the cell width, and
                        // vertically around the middle of the raised cell.
                        GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, current.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                    }

                    curGP += widgetWidth;
                }

                // Now, draw the next button.
                if ((nextScreenObj != null) && (!nextScreenObj.equals(v.currentScreen)) && !nextScreenObj.equals(prevScreenObj)) {
                    final Screen next = nextScreenObj;
                    final int stringWidth = GalvalorMidlet.getInstance().screens.getFont().stringWidth(next.getLabel());

                    g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP, y, widgetWidth, fontHeight);
                    g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                    if (!next.isActive()) {
                        if (next.isBusy() && v.blinkPhase) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3);
                        }
                    } else {
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 2);
                        ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 1, GalvalorMidlet.getInstance().screens.activeTabGradient);
                    }
                    if (stringWidth > widgetWidth - 6) {
                        GalvalorMidlet.getInstance().screens.getFont().drawString(g, next.getLabel().substring(0, Math.min(labelLen, next.getLabel().length())) + "...",
                                curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                    } else {
                        GalvalorMidlet.getInstance().screens.getFont().drawString(g, next.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                    }
                    curGP += widgetWidth;
                }

                // Draw the small button at the right end.
                g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                // The right button is drawn wherever curGP ended, so it follows the last cell
                // actually drawn.
                DigitRenderer.drawBorderBox(g, curGP, y, 11, fontHeight);
                g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, 9, fontHeight - 3);
                g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                g.fillRect(curGP + 2, y + 2, 8, fontHeight - 3);
                ImageUtil.drawRightArrow(g, curGP + 4 + 2, y + 8, 7105644);

            } else {
                // Draw each tab side by side.
                for (int i = 0; i < v.screens.size(); i++) {
                    final Screen tab = (Screen) v.screens.elementAt(i);

                    int stringWidth;

                    // The active screen uses its own font.
                    if (tab.isActive()) {
                        stringWidth = GalvalorMidlet.getInstance().screens.getBoldFont().stringWidth(tab.getLabel());
                    } else {
                        stringWidth = GalvalorMidlet.getInstance().screens.getFont().stringWidth(tab.getLabel());
                    }

                    if (!tab.isActive()) {
                        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP, y, widgetWidth, fontHeight);
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                        if ((tab.isBusy()) && (v.blinkPhase)) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3);
                        }
                    } else {
                        // An active tab gets the raised, taller cell with the active gradient, the
                        // same shape as the current cell in the three-cell layout.
                        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP, y - 2, widgetWidth, fontHeight + 2);
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                        ImageUtil.fillGradient(g, curGP + 2, y, widgetWidth - 3, fontHeight - 1 + 2, GalvalorMidlet.getInstance().screens.activeTabGradient);
                    }
                    if (tab.isActive()) {
                        if (stringWidth > widgetWidth - 6) {
                            GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, tab.getLabel().substring(0, Math.min(labelLen, tab.getLabel().length())) + "...",
                                    curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                        } else {
                            GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, tab.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                        }
                    } else {
                        if (stringWidth > widgetWidth - 6) {
                            GalvalorMidlet.getInstance().screens.getFont().drawString(g, tab.getLabel().substring(0, Math.min(labelLen, tab.getLabel().length())) + "...",
                                    curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                        } else {
                            GalvalorMidlet.getInstance().screens.getFont().drawString(g, tab.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                        }
                    }
                    curGP += widgetWidth;
                }
            }
        } else {
            // Breadcrumb style.
            if (arraySize > 3) {
                // This draws three cells: previous, current and next.

                // First, draw the previous button.
                int buttonTop = y, buttonMiddle = y + 1, buttonBottom = y + (fontHeight - 3);
                g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                DigitRenderer.drawBorderBox(g, curGP, buttonTop, 11, fontHeight);
                g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                DigitRenderer.drawBorderBox(g, curGP + 1, buttonMiddle, 9, buttonBottom - buttonTop);
                g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                g.fillRect(curGP + 2, buttonMiddle + 1, 8, buttonBottom - buttonTop);
                ImageUtil.drawLeftArrow(g, curGP + 6, buttonTop + 8, 7105644);
                curGP += 11;

                // Now, draw the previous cell.
                if ((prevScreenObj != null) && !prevScreenObj.equals(v.currentScreen)) {
                    final Screen previous = prevScreenObj;
                    final int stringWidth = GalvalorMidlet.getInstance().screens.getFont().stringWidth(previous.getLabel());

                    g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP, y, widgetWidth, fontHeight);
                    g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                    if (!previous.isActive()) {
                        if ((previous.isBusy()) && (v.blinkPhase)) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3);
                        }
                    } else {
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 2);
                        ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 1, GalvalorMidlet.getInstance().screens.activeTabGradient);
                    }
                    if (stringWidth > widgetWidth - 6) {
                        GalvalorMidlet.getInstance().screens.getFont().drawString(g, previous.getLabel().substring(0, Math.min(labelLen, previous.getLabel().length())) + "...",
                                curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                    } else {
                        GalvalorMidlet.getInstance().screens.getFont().drawString(g, previous.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                    }

                    curGP += widgetWidth;
                }

                // Now, draw this cell, with the current screen.
                if (v.currentScreen != null) {
                    final Screen current = v.currentScreen;
                    // The current cell is measured and drawn with the bold font, raised two pixels
                    // like the style-2 current cell.
                    final int stringWidth = GalvalorMidlet.getInstance().screens.getBoldFont().stringWidth(current.getLabel());

                    g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP, y - 2, widgetWidth, fontHeight + 2);
                    g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                    if (!current.isActive()) {
                        if ((current.isBusy()) && (v.blinkPhase)) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2 - 2, widgetWidth - 3, fontHeight - 3 + 2, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2 - 2, widgetWidth - 3, fontHeight - 3 + 2);
                        }
                    } else {
                        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP, y - 2, widgetWidth, fontHeight + 2);
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                        // Only styles 0 and 1 reach this branch. Style 0 starts the active
                        // gradient at y + 2, and style 1 starts it at y.
                        if (StatusCodes.titleStyle == 0) {
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 1 + 2, GalvalorMidlet.getInstance().screens.activeTabGradient);
                        } else {
                            ImageUtil.fillGradient(g, curGP + 2, y, widgetWidth - 3, fontHeight - 1 + 2, GalvalorMidlet.getInstance().screens.activeTabGradient);
                        }
                    }

                    if (stringWidth > widgetWidth - 6) {
                        GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, current.getLabel().substring(0, Math.min(labelLen, current.getLabel().length())) + "...",
                                curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                    } else {
                        GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, current.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                    }

                    curGP += widgetWidth;
                }

                // Now, draw the next cell.
                if ((nextScreenObj != null) && (!nextScreenObj.equals(v.currentScreen)) && !nextScreenObj.equals(prevScreenObj)) {
                    final Screen next = nextScreenObj;
                    final int stringWidth = GalvalorMidlet.getInstance().screens.getFont().stringWidth(next.getLabel());

                    g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP, y, widgetWidth, fontHeight);
                    g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                    DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                    if (!next.isActive()) {
                        if ((next.isBusy()) && (v.blinkPhase)) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3);
                        }
                    } else {
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 2);
                        ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 1, GalvalorMidlet.getInstance().screens.activeTabGradient);
                    }
                    if (stringWidth > widgetWidth - 6) {
                        GalvalorMidlet.getInstance().screens.getFont().drawString(g, next.getLabel().substring(0, Math.min(labelLen, next.getLabel().length())) + "...",
                                curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                    } else {
                        GalvalorMidlet.getInstance().screens.getFont().drawString(g, next.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                    }
                    curGP += widgetWidth;
                }

                // Draw the small button at the right end.
                g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                // The right button again follows the last cell drawn, mirroring the left button's
                // 11-pixel geometry.
                DigitRenderer.drawBorderBox(g, curGP, y, 11, fontHeight);
                g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, 9, fontHeight - 3);
                g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                g.fillRect(curGP + 2, y + 2, 8, fontHeight - 3);
                ImageUtil.drawRightArrow(g, curGP + 4 + 2, y + 8, 7105644);

            } else {
                // This draws the available cells.
                for (int i = 0; i < v.screens.size(); i++) {
                    // With three or fewer screens, each one gets its own third-width cell in list
                    // order, starting at x 1 with no arrow buttons: at most 1 + 3 * 72 = 217
                    // pixels on a 240-pixel screen.
                    final Screen tab = (Screen) v.screens.elementAt(i);

                    int stringWidth;

                    if (tab.isActive()) {
                        stringWidth = GalvalorMidlet.getInstance().screens.getBoldFont().stringWidth(tab.getLabel());
                    } else {
                        stringWidth = GalvalorMidlet.getInstance().screens.getFont().stringWidth(tab.getLabel());
                    }

                    if (!tab.isActive()) {
                        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP, y, widgetWidth, fontHeight);
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                        if ((tab.isBusy()) && (v.blinkPhase)) {
                            g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                            DigitRenderer.drawBorderBox(g, curGP + 1, y + 1, widgetWidth - 2, fontHeight - 3);
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3, GalvalorMidlet.getInstance().screens.busyTabGradient);
                        } else {
                            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                            g.fillRect(curGP + 2, y + 2, widgetWidth - 3, fontHeight - 3);
                        }
                    } else {
                        g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP, y - 2, widgetWidth, fontHeight + 2);
                        g.setColor(GalvalorMidlet.getInstance().screens.getInnerBorderColor());
                        DigitRenderer.drawBorderBox(g, curGP + 1, y + 1 - 2, widgetWidth - 2, fontHeight - 3 + 2);
                        // As in the breadcrumb current cell, the active gradient starts two pixels
                        // lower in style 0 than in style 1.
                        if (StatusCodes.titleStyle == 0) {
                            ImageUtil.fillGradient(g, curGP + 2, y + 2, widgetWidth - 3, fontHeight - 1 + 2, GalvalorMidlet.getInstance().screens.activeTabGradient);
                        } else {
                            ImageUtil.fillGradient(g, curGP + 2, y, widgetWidth - 3, fontHeight - 1 + 2, GalvalorMidlet.getInstance().screens.activeTabGradient);
                        }
                    }

                    if (tab.isActive()) {
                        if (stringWidth > widgetWidth - 6) {
                            GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, tab.getLabel().substring(0, Math.min(labelLen, tab.getLabel().length())) + "...",
                                    curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                        } else {
                            GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, tab.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1) - 2, 3);
                        }
                    } else {
                        if (stringWidth > widgetWidth - 6) {
                            GalvalorMidlet.getInstance().screens.getFont().drawString(g, tab.getLabel().substring(0, Math.min(labelLen, tab.getLabel().length())) + "...",
                                    curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                        } else {
                            GalvalorMidlet.getInstance().screens.getFont().drawString(g, tab.getLabel(), curGP + (widgetWidth >> 1), y + (fontHeight >> 1), 3);
                        }
                    }
                    curGP += widgetWidth;
                }
            }
        }

        // Reverse blinking state.
        v.blinkPhase = (v.blinkPhase) ? false : true;

        // Paint the current screen.
        if (this.currentScreen != null) {
            // The drawing order sets what covers what: title bar first, then the current screen,
            // then both overlays, and the message box last, on top of everything.
            this.currentScreen.paint(g);
        }

        // Paint the top overlays.
        if (ViewManager.topOverlay.isVisible()) {
            ViewManager.topOverlay.paint(g);
        }
        if (ViewManager.hintOverlay.isVisible()) {
            ViewManager.hintOverlay.paint(g);
        }

        // Paint the top messages.
        if (this.messages.size() > 0) {
            // Only the head message is drawn, measured with the regular font. In style 0 it sits
            // at y 4 with its box ending 4 pixels from the right edge; for a 60-pixel message on a
            // 240-pixel screen, x = 240 - 4 - 60 - 4 = 172. The other styles put it at y 0 with x
            // = width - sw.
            final String message = ((StringIntPair) this.messages.firstElement()).name;
            final int sw = GalvalorMidlet.getInstance().screens.getFont().stringWidth(message);
            final int spacing = 4;
            int x = GalvalorMidlet.getInstance().screens.getScreenWidth() - 4 - sw - spacing;
            int y2 = 4;
            if (StatusCodes.titleStyle != 0) {
                x = GalvalorMidlet.getInstance().screens.getScreenWidth() - sw;
                y2 = 0;
            }
            g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
            // The box is the text width plus 4 wide and the line height plus 4 tall, filled with
            // the background colour and then outlined with the border colour. The text starts 2
            // pixels in from the box's left side and half a line height below its top.
            g.fillRect(x, y2, sw + spacing, GalvalorMidlet.getInstance().screens.getFont().getLineHeight() + 4);
            g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
            g.drawRect(x, y2, sw + spacing, GalvalorMidlet.getInstance().screens.getFont().getLineHeight() + 4);
            GalvalorMidlet.getInstance().screens.getFont().drawString(g, message, x + 2, y2 + (GalvalorMidlet.getInstance().screens.getFont().getLineHeight() >> 1), 6);
        }
    }
}
