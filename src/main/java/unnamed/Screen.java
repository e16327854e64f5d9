package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Denotes one full screen state, and therefor the things on that screen.
 */
public abstract class Screen implements Drawable
{
    /** Popups (Widgets) queued over this screen; the first one is shown and gets the keys. */
    private Vector commands = new Vector();

    /** Widgets. */
    private Vector widgets = new Vector();

    /** The title of this state. */
    protected String title;

    public Screen(String title)
    {
        this.title = title;
    }

    /** Denotes if the screen is busy. */
    private boolean busy = false;

    /** Denotes if this is the current state. */
    private boolean active;

    /**
     * Checks to see if the screen is busy.
     *
     * @return True if the screen is busy, false otherwise.
     */
    public final boolean isBusy()
    {
        return busy;
    }

    /**
     * Sets if this screen is busy.
     *
     * @param busy true if the screen is busy.
     */
    public final void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    /**
     * Get the title for this screen.
     *
     * @return The screen title.
     */
    public final String getTitle()
    {
        return title;
    }

    public String getLabel()
    {
        return title;
    }

    /**
     * Examine the top command on the queue to see if it requires activating.
     *
     * @return The Widget or null on an empty queue.
     */
    public final Widget peekCommand()
    {
        if (commands.size() > 0)
            return (Widget)commands.elementAt(0);
        return null;
    }

    /**
     * Pop a command from the queue.
     *
     * @return The next Widget or null on queue empty.
     */
    public final Widget pollCommand()
    {
        if (commands.size() > 0)
        {
            Widget cmd = (Widget)commands.elementAt(0);
            commands.removeElementAt(0);

            if (commands.size() > 0)
            {
                cmd = (Widget)commands.elementAt(0);

                cmd.update();
                return cmd;
            }
            else
                return null;
        }
        return null;
    }

    /**
     * Pushes a command onto the front of the queue.
     *
     * @param w the widget.
     */
    public final void pushCommand(Widget w)
    {
        // Append to front if no command is active.
        if (peekCommand() == null)
        {
            commands.insertElementAt(w, 0);

            w.update();
        }
        else
            commands.insertElementAt(w, 1);
    }

    /**
     * Adds a widget to the screen.
     *
     * @param w the widget to add.
     */
    public final void addWidget(Panel w)
    {
        widgets.addElement(w);
    }

    public abstract void paintContent(Graphics g);

    /** Offset for sliding animations. */
    private int slideOffset;

    /** The slide direction. */
    private boolean slideRight;

    /**
     * Called when painting this screen.
     *
     * @param g the context to draw to.
     */
    public final void paint(Graphics g)
    {
        if (isActive())
        {
            int offset = 0;

            // Animations.
            if (slideOffset > 0)
            {
                offset = slideRight ? slideOffset : (120 - slideOffset);
                offset = (offset * 240) / 120;

                g.translate(offset, 0);
                paintContent(g);
                g.translate(-offset, 0);
            }
            else
                paintContent(g);

            // Paint overlays.
            for (int i = widgets.size() - 1;i >= 0;i--)
            {
                Panel panel = (Panel)widgets.elementAt(i);

                // If this panel isn't visible, don't draw it.
                if (!panel.isVisible())
                    continue;

                // Skip activation animations for overlays.
                if (!(panel instanceof Overlay) && slideOffset > 0)
                {
                    offset = slideRight ? slideOffset : (120 - slideOffset);
                    offset = (offset * 240) / 120;

                    g.translate(offset, 0);
                    panel.paint(g);
                    g.translate(-offset, 0);
                }
                else
                    panel.paint(g);
            }

            // Paint any current command.
            if (peekCommand() != null)
                peekCommand().paint(g);
        }
    }

    /** Manual debug mode enable. */
    private static boolean debugMode = false;

    /**
     * Called when a keypress is received.
     *
     * @param key_code the UI keyCode.
     * @return True if handled, false otherwise.
     */
    public boolean handleKey(int key_code)
    {
        if (isActive())
        {
            // If we have any queued commands, defer input to them.
            if (peekCommand() != null)
            {
                peekCommand().handleKey(key_code);
                return true;
            }

            for (int i = 0;i < widgets.size();i++)
            {
                Panel panel = (Panel)widgets.elementAt(i);

                // If this panel isn't visible, don't handle input.
                if (!panel.isVisible())
                    continue;

                // Let the panel handle the key.
                if (panel.handleKey(key_code))
                    return true;
            }
        }
        return false;
    }

    public void update(long tick)
    {
        if (isActive())
        {
            if (slideOffset > 0)
            {
                slideOffset -= tick;

                // If we slide too much, fix state inconsistency.
                if (slideOffset < 0)
                    slideOffset = 0;
            }

            // If we have any queued commands, defer control to them.
            if (peekCommand() != null)
                peekCommand().tick(tick);
            else
            {
                for (int i = 0;i < widgets.size();i++)
                {
                    Panel panel = (Panel)widgets.elementAt(i);

                    // If this panel isn't visible, don't update it.
                    if (!panel.isVisible())
                        continue;

                    panel.tick(tick);
                }
            }
        }
    }

    /**
     * Called when this child screen is to be setup.
     */
    public abstract void onShow();

    /**
     * Called when this child screen is to be destroyed.
     */
    public abstract void onHide();

    /**
     * Show this screen.
     */
    public final void show()
    {
        busy = false;
        active = true;
        onShow();
    }

    /**
     * Show this screen, resetting any slide animation.
     *
     * @param animate currently ignored.
     */
    public final void enter(boolean animate)
    {
        slideOffset = 0;
        busy = false;
        active = true;
        onShow();
    }

    /**
     * Hide this screen.
     */
    public final void hide()
    {
        slideOffset = 120;
        slideRight = false;
        active = false;
        onHide();
    }

    /**
     * Check to see if this screen is now active.
     *
     * @return True if the screen is active, false otherwise.
     */
    public final boolean isActive()
    {
        return active;
    }
}
