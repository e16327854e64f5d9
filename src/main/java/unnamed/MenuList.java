package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.GalvalorMidlet;

/**
 * A simple menu list.
 */
public abstract class MenuList extends Panel
{
    /** The list of menu items. */
    private Vector items = new Vector();

    public MenuList(String title, ChangeListener listener)
    {
        super(title, 4);
        this.listener = listener;
    }

    /**
     * Add an item to this list.
     *
     * @param item the MenuItem.
     */
    public final synchronized void addItem(MenuItem item)
    {
        items.addElement(item);

        if (items.size() == 1)
        {
            selected = item;
            notifySelectionChanged(null, item);
            selected.setFocused(true);
        }
        else
        {
            item.setFocused(false);
        }
    }

    /**
     * Remove all items with the specified id.
     *
     * @param id the id to search for.
     */
    public final synchronized void removeById(int id)
    {
        for (int i = 0;i < items.size();)
        {
            MenuItem item = (MenuItem)items.elementAt(i);

            if (item.getId() == id)
            {
                // If the item was selected, move the selection to the next one.
                if (item.isFocused())
                    moveSelection(true);

                items.removeElement(item);
                continue;
            }
            i++;
        }
    }

    /**
     * Moves the selection up or down.
     *
     * @param direction true for down, false for up.
     * @return the id of the newly selected item.
     */
    private int moveSelection(boolean direction)
    {
        if (direction)
        {
            for (int i = 0;i < items.size() - 1;i++)
            {
                MenuItem item1 = (MenuItem)items.elementAt(i);

                if (item1.isFocused())
                {
                    MenuItem item2 = (MenuItem)items.elementAt(i + 1);
                    item2.setFocused(true);
                    item1.setFocused(false);
                    notifySelectionChanged(selected, item2);
                    selected = item2;
                    return item2.getId();
                }
            }

            // Roll over.
            MenuItem last = (MenuItem)items.lastElement();
            last.setFocused(false);
            MenuItem first = (MenuItem)items.firstElement();
            first.setFocused(true);
            notifySelectionChanged(selected, first);
            selected = first;
            return first.getId();
        }
        else
        {
            for (int i = 1;i < items.size();i++)
            {
                MenuItem item1 = (MenuItem)items.elementAt(i);

                if (item1.isFocused())
                {
                    MenuItem item2 = (MenuItem)items.elementAt(i - 1);
                    item2.setFocused(true);
                    item1.setFocused(false);
                    notifySelectionChanged(selected, item2);
                    selected = item2;
                    return item2.getId();
                }
            }

            // Roll over.
            MenuItem first = (MenuItem)items.firstElement();
            first.setFocused(false);
            MenuItem last = (MenuItem)items.lastElement();
            last.setFocused(true);
            notifySelectionChanged(selected, last);
            selected = last;
            return last.getId();
        }
    }

    /**
     * Get the selected menu item.
     *
     * @return the MenuItem.
     */
    public final MenuItem getSelected()
    {
        return selected;
    }

    /**
     * Find a MenuItem by its id.
     *
     * @param id the id to search for.
     * @return The MenuItem.
     */
    public final MenuItem findById(int id)
    {
        for (int i = 0;i < items.size();i++)
        {
            MenuItem item = (MenuItem)items.elementAt(i);

            if (item.getId() == id)
                return item;
        }
        return null;
    }

    /**
     * Called when a keypress occurs.
     *
     * @param keyCode the key code received.
     * @return true if the key was handled, false otherwise.
     */
    public final boolean handleKey(int keyCode)
    {
        if (isVisible())
        {
            // Let the selected item handle the event first.
            for (int i = 0;i < items.size();i++)
            {
                MenuItem item = (MenuItem)items.elementAt(i);

                if (item.isFocused())
                {
                    if (item.handleKey(keyCode))
                        return true;
                }
            }

            // Scrolling through menu.
            if (keyCode == KeyCodes.keyUp)
            {
                moveSelection(false);
                return true;
            }
            else if (keyCode == KeyCodes.keyDown)
            {
                moveSelection(true);
                return true;
            }
            return false;
        }
        return false;
    }

    public final void paint(Graphics g)
    {
        int rx = x;
        int ry = y;

        int oldCX = g.getClipX();
        int oldCY = g.getClipY();
        int oldCW = g.getClipWidth();
        int oldCH = g.getClipHeight();

        // Work out the first index we should paint.
        int pos = 0;
        int start = 0;
        boolean require_scrollbar = false;

        // First, measure the total height of everything in the list.
        for (int i = 0;i < items.size();i++)
            pos += ((MenuItem)items.elementAt(i)).getHeight();

        // Check if we need a scrollbar.
        if (pos > this.height)
            require_scrollbar = true;

        // Now calculate where to start painting from.
        pos = 0;
        for (int i = 0;i < items.size();i++)
        {
            MenuItem item = (MenuItem)items.elementAt(i);

            if (pos + item.getHeight() > height)
            {
                start = i;
                pos = item.getHeight();
            }
            else
                pos += item.getHeight();

            // If this is the selection, stop processing.
            if (item.isFocused())
                break;
        }

        // Draw each one as we step along.
        g.setClip(0, ry, GalvalorMidlet.getInstance().screens.getScreenWidth(), this.height);

        int center = rx + (width >> 1);

        if (require_scrollbar)
            center -= 5;

        pos = 0;
        int total_visible = 0;

        for (int i = start;i < items.size();i++)
        {
            MenuItem item = (MenuItem)items.elementAt(i);

            if (pos + item.getHeight() > height)
                break;

            pos += item.getHeight();
            total_visible++;

            ry += (item.getHeight() >> 1);

            // Anchor: horizontally and vertically centred.
            item.paint(g, center, ry, 3);

            ry += (item.getHeight() >> 1);
        }

        // Only required if there is more than one page.
        if (require_scrollbar)
        {
            int total_visible2 = (total_visible * 100) / items.size();
            int start2 = (start * 100) / items.size();

            int width = GalvalorMidlet.getInstance().screens.getScreenWidth();
            int height = this.height;

            if (total_visible2 < 100)
            {
                // Paint track, 30% lighter than the accent colour.
                int accent = GalvalorMidlet.getInstance().screens.getAccentColor();
                int red = accent >> 16 & 0xff;
                int green = accent >> 8 & 0xff;
                int blue = accent & 0xff;
                g.setColor(red + 30 * (255 - red) / 100 << 16 | green + 30 * (255 - green) / 100 << 8
                        | blue + 30 * (255 - blue) / 100);
                g.fillRect(width - 3, this.y, 3, height);

                int draw_y = this.y + ((start2 * this.height) / 100);
                int draw_height = (total_visible2 * this.height) / 100;

                // Paint handle, 30% darker than the accent colour.
                accent = GalvalorMidlet.getInstance().screens.getAccentColor();
                red = accent >> 16 & 0xff;
                green = accent >> 8 & 0xff;
                blue = accent & 0xff;
                g.setColor(red - red * 30 / 100 << 16 | green - green * 30 / 100 << 8 | blue - blue * 30 / 100);
                g.fillRect(width - 3, draw_y, 3, draw_height);
            }
        }

        g.setClip(oldCX, oldCY, oldCW, oldCH);
    }

    /**
     * Update the items in the list.
     */
    public final void tick(long tick)
    {
        // Update any children
        for (int i = 0;i < items.size();i++)
        {
            MenuItem item = (MenuItem)items.elementAt(i);
            item.update(tick);
        }
    }

    /**
     * Optionally allows a callback through a listener.
     *
     * @param src the sending object.
     */
    public final void fireEvent(ChoiceField src)
    {
        if (listener != null)
            listener.onEvent(src);
    }

    /** Listener to fire events to. */
    private ChangeListener listener;

    /**
     * Broadcasts a change in the made option.
     *
     * @param old_opt the previous option.
     * @param new_opt the new option.
     */
    private void notifySelectionChanged(MenuItem old_opt, MenuItem new_opt)
    {
        if (listener != null)
            listener.onChange(old_opt, new_opt);
    }

    /** The currently selected MenuItem. */
    private MenuItem selected;
}
