/*
 * Base class for message dialogs. It shows the message with a close label and routes key 1 to the
 * subclass's onAction. Calling update starts a 120-unit animation that tick counts down by the
 * elapsed time.
 */
package com.galvalor.main;

public abstract class TimedDialog extends BaseScreen {
    private int timeLeft = 0;
    private int startY;
    private int startHeight;

    public TimedDialog(int cmd, AppScreen parent, String message) {
        super(cmd, parent);
        setLabel(1, "\u0110\u00f3ng", false);
        showTextBox(message, GalvalorMidlet.getInstance().screens.getFont(), 0, 1);
    }

    public final void tick(long dt) {
        if (timeLeft > 0) {
            timeLeft -= dt;
            if (timeLeft < 0) {
                timeLeft = 0;
            }
            layout();
        }
    }

    public final void onKey(int key) {
        if (key == 1) {
            onAction();
        }
    }

    public final void update() {
        timeLeft = 120;
        startY = textBox.getY();
        startHeight = textBox.getHeight();
        layout();
    }

    private void layout() {
        // The text box grows upward from its bottom edge. Example: height 40 with timeLeft 60
        // gives shrink 20, so the box is at startY+20 and 20px tall.
        int shrink = timeLeft * startHeight / 120;
        textBox.setBounds(textBox.getX(), startY + shrink,
                textBox.getWidth(), startHeight - shrink);
    }

    public abstract void onAction();
}
