/*
 * Keeps a two-level buddy list and draws a scrolling window of it. Every entry sits in one user
 * group in allGroups and also in either the Online or the Offline root group in rootGroups, and
 * setMode picks which of the two collections activeGroups points at. addEntry, setStatus and
 * setHideOffline edit the groups. rebuildVisible flattens activeGroups into visibleRows, and
 * clampScroll and computeEnd derive firstVisible, lastVisible and scrollOffset from selectedIndex.
 * paint draws that window and records the selected row, which handleKey and the getters then act
 * on, and subclasses supply onSelect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;

/**
 * A scrollable list of buddies, shown either by their own groups or by
 * online status.
 */
public abstract class BuddyList extends Panel {
    /**
     * Current mode. 0 shows all groups, any other value shows the online and
     * offline groups.
     */
    private int mode;

    /**
     * Lists of ExpandableItems. There are two such lists depending on mode. The
     * activeGroups is set based on which mode we are in.
     */
    private Vector activeGroups;
    /**
     * Holds exactly the two fixed groups created in the constructor; their children are the same
     * ListItem objects that also sit in a user group.
     */
    private Vector rootGroups;
    /**
     * One ExpandableItem per group name passed to addEntry, in first-seen order; findEntry and
     * findGroup always search here, whatever the mode.
     */
    private Vector allGroups;
    private ExpandableItem onlineGroup;
    private ExpandableItem offlineGroup;
    /**
     * Set only by paint from the row at selectedIndex, and null while a group header is selected,
     * so handleKey and the getters see the selection as of the last paint.
     */
    private ListItem selectedEntry;

    public final int getMode() {
        return mode;
    }

    /**
     * Resets the selection but does not rebuild visibleRows, which still reflects the old groups
     * until reload, refresh or setFilter rebuilds it.
     */
    public final void setMode(int newMode) {
        mode = newMode;
        if (mode == 0)
            activeGroups = allGroups;
        else
            activeGroups = rootGroups;
        selectedIndex = 0;
        cursor = 0;
    }

    /**
     * The group vectors are shared with prev, not copied, so later edits through either list are
     * seen by both; visibleRows, filterText, the selection, the scroll state and selectionMode are
     * not taken over.
     */
    public final void copyStateFrom(BuddyList prev) {
        activeGroups = prev.activeGroups;
        allGroups = prev.allGroups;
        rootGroups = prev.rootGroups;
        offlineGroup = prev.offlineGroup;
        onlineGroup = prev.onlineGroup;
        mode = prev.mode;
        hideOffline = prev.hideOffline;
    }

    /**
     * When true, group children are not listed and groups cannot be toggled.
     * It is never set to true.
     */
    private boolean expandAll = false;

    public final void setShowAll(boolean showAll) {
        expandAll = false;
    }

    /**
     * Both root groups start expanded so the status view shows children at once; setMode(0) then
     * points activeGroups at the still-empty allGroups. Panel does not store the title or the 100.
     */
    public BuddyList(String title) {
        super(title, 100);
        visibleRows = new Vector();
        allGroups = new Vector();
        rootGroups = new Vector();
        onlineGroup = new ExpandableItem("Online");
        onlineGroup.expanded = true;
        rootGroups.addElement(onlineGroup);
        offlineGroup = new ExpandableItem("Offline");
        offlineGroup.expanded = true;
        rootGroups.addElement(offlineGroup);
        setMode(0);
    }

    /**
     * Returns the nickname for a key, or the key itself if it is not listed.
     *
     * @param nickname the key to look for
     */
    public final String translate(String nickname) {
        ListItem item = findEntry(nickname);
        if (item != null) {
            return item.nickname;
        }
        return nickname;
    }

    /**
     * Returns a list of all buddies that were checked.
     */
    public final Vector getCheckedNames() {
        // Every entry is reachable once through its user group and once through its status group,
        // so either mode yields the same checked keys, possibly in a different order.
        Vector names = new Vector();
        for (int i = 0; i < activeGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) activeGroups.elementAt(i);
            Vector children = root.children;
            for (int j = 0; j < children.size(); j++) {
                ListItem entry = (ListItem) children.elementAt(j);
                if (entry.selected) {
                    names.addElement(entry.key);
                }
            }
        }
        return names;
    }

    /**
     * Checks all the entries in the list.
     *
     * @param checkedList the list of entries to be checked.
     */
    public final void checkNames(Vector checkedList) {
        // Only sets flags: keys that are not found are skipped and earlier checks stay, so
        // uncheckAll must come first to replace the checked set.
        for (int i = 0; i < checkedList.size(); i++) {
            ListItem item = findEntry((String) checkedList.elementAt(i));
            if (item != null) {
                item.selected = true;
            }
        }
    }

    /**
     * Keeps selectedIndex, moved up to the last row when the rebuilt visibleRows is shorter,
     * because clampScroll reads that row.
     */
    public final void refresh() {
        resetScroll();
        if (selectedIndex >= visibleRows.size()) {
            selectedIndex = Math.max(visibleRows.size() - 1, 0);
        }
        clampScroll();
    }

    /**
     * Unlike refresh, it leaves firstVisible and lastVisible as they are and does not clamp.
     * Clearing needsRefresh makes every later setStatus rebuild the rows.
     */
    public final void reload() {
        selectedIndex = 0;
        resetScroll();
        needsRefresh = false;
    }

    /**
     * Only scrollOffset is zeroed; firstVisible is left for clampScroll to adjust.
     */
    private void resetScroll() {
        scrollOffset = 0;
        rebuildVisible();
    }

    private void rebuildVisible() {
        visibleRows.removeAllElements();

        int rootCount = activeGroups.size();

        // Each group header is listed, followed by its children not flagged unread, but only if
        // the group is expanded; a collapsed group still shows its header.
        if (filterText.length() == 0) {
            // No filter - show all expanded items
            for (int i = 0; i < rootCount; i++) {
                ExpandableItem root = (ExpandableItem) activeGroups.elementAt(i);
                visibleRows.addElement(root);
                if (root.expanded && !expandAll) {
                    int childSize = root.children.size();
                    for (int j = 0; j < childSize; j++) {
                        ListItem child = (ListItem) root.children.elementAt(j);
                        if (!child.unread) {
                            // Skip hidden entries
                            visibleRows.addElement(child);
                        }
                    }
                }
            }
        } else {
            // Filtering items
            for (int i = 0; i < rootCount; i++) {
                // With a filter, headers are left out, and a child is listed whenever its nickname
                // or key starts with filterText, whatever its group's expanded state or its unread
                // flag. For example, filter "jo" keeps "John" and "JOANNA", while a nickname
                // shorter than the filter never matches.
                ExpandableItem root = (ExpandableItem) activeGroups.elementAt(i);
                ExpandableItem root2 = root;
                ExpandableItem root3 = root;
                int childSize = root.children.size();
                Vector children = root2.children;
                for (int j = 0; j < childSize; j++) {
                    ListItem child = (ListItem) children.elementAt(j);
                    // Case-insensitive prefix match on nickname or key
                    if (child.nickname.regionMatches(true, 0, filterText, 0, filterText.length()) ||
                            child.key.regionMatches(true, 0, filterText, 0, filterText.length())) {
                        // Add matching child items
                        visibleRows.addElement(root2.children.elementAt(j));
                    }
                }
            }
        }
    }

    /**
     * Adjusts firstVisible and scrollOffset so the selected row is fully inside the panel height,
     * then recomputes lastVisible. A selected row above the window snaps to the top. A row below
     * it is aligned to the bottom edge. If it already fits, both values are kept.
     */
    private void clampScroll() {
        // With no rows, first and last both become 0 so paint draws nothing, and returning here
        // keeps elementAt(selectedIndex) off an empty vector.
        if (visibleRows.size() == 0) {
            firstVisible = 0;
            lastVisible = 0;
            return;
        }
        int distanceToSelected = 0;
        int scrollDistance = 0;
        int visibleRowsHeight = 0;
        // Each row counts getHeight()+1 for the 1-pixel gap paint leaves between rows, so
        // distanceToSelected ends as the pixel bottom of the selected row and distanceToTop as its
        // top.
        for (int i = 0; i <= selectedIndex; i++) {
            distanceToSelected += ((ListRow) visibleRows.elementAt(i)).getHeight() + 1;
        }
        ListRow selectedRow = (ListRow)visibleRows.elementAt(selectedIndex);
        int distanceToTop = distanceToSelected - (selectedRow.getHeight()+1); /* distance to the top of the selected row */
        // scrollDistance is the pixel top of the current first visible row.
        for (int i = 0; i < firstVisible; i++) {
            scrollDistance += ((ListRow) visibleRows.elementAt(i)).getHeight() + 1;
        }
        int size = visibleRows.size();
        int visibleRowCount = 0;
        // Counts the rows from firstVisible that fit in height. A row ending exactly on the bottom
        // edge counts, one crossing it does not, and if the list ends first all remaining rows
        // count.
        for (int i = firstVisible; i < size; i++) {
            ListRow row = (ListRow) visibleRows.elementAt(i);
            visibleRowsHeight += row.getHeight() + 1;
            visibleRowCount++;

            if (visibleRowsHeight < height){
                continue;
            } else if (visibleRowsHeight > height){
                visibleRowCount--;
                row.getHeight();
            }
            break;
        }
        // The window's top is scrollDistance less the (zero or negative) scrollOffset.
        if (distanceToTop < scrollDistance - scrollOffset) {
            firstVisible = selectedIndex;
            scrollOffset = 0;
        } else if (distanceToSelected > scrollDistance + height) {
            /* Scroll down */

            System.out.println("count: " + visibleRowCount);

            // Example: rows 20 pixels with gap, height 100, firstVisible 0, selectedIndex 5. The
            // bottom is 120 ≥ 100 and five rows fit, so firstVisible = 5-5 = 0, topRow = 0 and
            // scrollOffset = 0+100-120 = -20.
            firstVisible = selectedIndex-visibleRowCount;

            int topRow = 0;
            for (int i = 0; i < firstVisible; i++) {
                topRow += ((ListRow) visibleRows.elementAt(i)).getHeight() + 1;
            }

            // The offset is zero or negative and shifts drawing up, so the selected row's bottom
            // lands on the panel's bottom edge.
            scrollOffset = topRow + height - distanceToSelected;

            System.out.println("adjust: " + scrollOffset);

        }
        computeEnd();
    }

    /**
     * lastVisible is exclusive and is incremented before the check, so the row that pushes past
     * the bottom is still included and drawn clipped. Example: offset 0, height 100, rows 30
     * pixels with gap: the totals 30, 60, 90 and 120 give lastVisible = firstVisible+4.
     */
    private void computeEnd() {
        int size = visibleRows.size();
        int visibleHeight = 0;
        lastVisible = firstVisible;
        for (int i = firstVisible; i < size; i++) {
            ListRow row = (ListRow) visibleRows.elementAt(i);
            visibleHeight += row.getHeight() + 1;
            lastVisible++;
            if (visibleHeight + scrollOffset > height) {
                break;
            }
        }
    }

    /**
     * Unchecks all items.
     */
    public final void uncheckAll() {
        // Either mode reaches every entry, since each is in one user group and one status group.
        for (int i = 0; i < activeGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) activeGroups.elementAt(i);
            Vector children = root.children;
            for (int j = 0; j < children.size(); j++) {
                ListItem entry = (ListItem) children.elementAt(j);
                entry.selected = false;
            }
        }
    }

    /**
     * Whether the fire key toggles the check mark of an entry instead of
     * selecting it.
     */
    private boolean selectionMode;

    /**
     * Enables selection mode; the argument is ignored.
     */
    public final void enableSelection(boolean enabled) {
        selectionMode = true;
    }

    /**
     * Whether or not offline buddies are being hidden.
     */
    private boolean hideOffline;

    /**
     * Returns whether or not offline buddies are being hidden.
     */
    public final boolean isHideOffline() {
        return hideOffline;
    }

    /**
     * Hides or shows offline buddies.
     */
    public final void setHideOffline(boolean hide) {
        // Walks allGroups and changes the unread flag, which rebuildVisible uses to hide rows,
        // only on entries with code 1515563606. Other entries keep their flag. The rows are
        // rebuilt, and the selection, firstVisible and scrollOffset return to 0.
        hideOffline = hide;
        for (int i = 0; i < allGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) allGroups.elementAt(i);
            for (int j = 0; j < root.children.size(); j++) {
                ListItem item = root.getChild(j);
                if (hideOffline) {
                    if (item.statusCode == 1515563606) {
                        item.unread = true;
                    }
                } else {
                    if (item.statusCode == 1515563606) {
                        item.unread = false;
                    }
                }
            }
        }
        selectedIndex = 0;
        firstVisible = 0;
        resetScroll();
        computeEnd();
    }

    /**
     * The pixel offset applied to the visible rows.
     */
    private int scrollOffset;
    /**
     * The index of the first visible entry in the list.
     */
    private int firstVisible;
    /**
     * The index after the last visible entry in the list.
     */
    private int lastVisible;

    /**
     * Reset together with the selection; not otherwise used.
     */
    private int cursor;

    /**
     * List of visible entries, derived from activeGroups
     */
    private Vector visibleRows;

    /**
     * Returns the ExpandableItem corresponding to the given group.
     */
    private ExpandableItem findGroup(String group) {
        // Exact, case-sensitive title match where the first group wins; null when none matches,
        // which addEntry uses to decide whether to create the group.
        for (int i = 0; i < allGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) allGroups.elementAt(i);
            if (root.title.equals(group)) {
                return root;
            }
        }
        return null;
    }

    /**
     * Returns true if the given buddy is in the list.
     */
    public final boolean contains(String screenname) {
        ListItem item = findEntry(screenname);
        if (item != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the entry with a given key, so its fields can be edited.
     */
    private ListItem findEntry(String key) {
        // Linear search over every entry of allGroups, used by most public lookups. An exact key
        // match is needed, and if a key was added twice the first is returned. Results do not
        // depend on mode or filter.
        for (int i = 0; i < allGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) allGroups.elementAt(i);
            for (int j = 0; j < root.children.size(); j++) {
                ListItem child = root.getChild(j);
                if (child.key.equals(key)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Loads images asynchronously.
     */
    public final void loadImagesAsync() {
        // Each call starts a new thread, which reads the group vectors and writes avatar fields
        // while this list keeps being used.
        Thread t = new Thread(new ImageLoadTask(this, null));
        t.start();
    }

    /**
     * Returns the avatar for a given buddy. If no avatar exists for the given
     * buddy, returns null.
     */
    public final Image getImage(String key) {
        ListItem item = findEntry(key);
        if (item != null) {
            return item.avatar;
        }
        return null;
    }

    /**
     * Loads the image for a single buddy, and returns it.
     */
    public final Image loadImage(String key) {
        // Runs on the calling thread and replaces the entry's cached avatar with the loaded image;
        // an unknown key loads nothing.
        ListItem item = findEntry(key);
        if (item != null) {
            item.avatar = HttpLoader.loadImage(key, DigitRenderer.avatarSize,
                    DigitRenderer.avatarSize);
            return item.avatar;
        }
        return null;
    }

    /**
     * Returns the text in the status message of the buddy entry with key key.
     */
    public final String getDetail(String key) {
        ListItem item = findEntry(key);
        if (item != null) {
            return item.statusText;
        }
        return null;
    }

    /**
     * True until the first reload. Once it is false, status changes rebuild
     * the visible rows.
     */
    private boolean needsRefresh = true;

    /**
     * Sets the status text and status code of an entry, moving it between the
     * online and offline groups when its status changes. If the entry doesn't
     * exist, it is added.
     */
    public final void setStatus(String key, String statustext, int statusCode) {
        // The rebuild runs before the entry changes, so visibleRows shows the state before this
        // update; before the first reload no rebuild happens here.
        if (!needsRefresh) {
            rebuildVisible();
        }
        ListItem item = findEntry(key);
        if (item == null) { /* not listed yet */
            // Unknown keys are added with the key as nickname.
            addEntry(key, key, statustext, statusCode, "");
        } else {
            item.statusText = statustext;
            // The entry moves between status groups only when it leaves or enters 1515563606.
            if (item.statusCode != statusCode) { /* status switching */
                if (item.statusCode == 1515563606) {
                    offlineGroup.children.removeElement(item);
                    onlineGroup.children.addElement(item);
                    // this buddy's avatar, once loadImagesAsync has given the entry one (before that, it loads them all)
                    if (item.avatar != null) {
                        new Thread(new ImageLoadTask(this, key)).start();
                    }
                } else if (statusCode == 1515563606) {
                    onlineGroup.children.removeElement(item);
                    offlineGroup.children.addElement(item); // status switching to offline
                }
            }
            item.statusCode = statusCode;
            // Recomputes the hidden flag the same way addEntry and setHideOffline do, so an entry
            // switching to 1515563606 while hiding is on drops out at the next rebuild.
            if (hideOffline) {
                if (item.statusCode == 1515563606) {
                    item.unread = true;
                } else {
                    item.unread = false;
                }
            } else {
                item.unread = false;
            }
        }
    }

    /**
     * Replaces the nicknames in this list. translations[0] holds keys and
     * translations[1] their nicknames; entries whose key is not in
     * translations[0] get their key as nickname.
     */
    public final void applyTranslations(String[][] translations) {
        // Every nickname is first reset to its key, so names absent from the new table are
        // dropped; the keys are scanned in order and the first match wins. translations[1] must be
        // at least as long as translations[0]. Example: keys {"a","b"} and names {"Ann","Bob"}
        // give entry "b" the nickname "Bob" and entry "c" the nickname "c".
        for (int i = 0; i < allGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) allGroups.elementAt(i);
            for (int j = 0; j < root.children.size(); j++) {
                ListItem child = root.getChild(j);
                child.nickname = child.key;
                for (int k = 0; k < translations[0].length; k++) {
                    if (translations[0][k].equals(child.key)) {
                        child.nickname = translations[1][k];
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes an entry from the list.
     */
    public final void removeEntry(String key) {
        // Removes the first matching entry from each user group and from the status group chosen
        // by its code; break leaves only the inner loop, so later groups are still searched.
        for (int i = 0; i < allGroups.size(); i++) {
            ExpandableItem root = (ExpandableItem) allGroups.elementAt(i);
            for (int j = 0; j < root.children.size(); j++) {
                ListItem child = root.getChild(j);
                if (child.key.equals(key)) {
                    if (child.statusCode != 1515563606) {
                        onlineGroup.children.removeElement(child);
                    } else {
                        offlineGroup.children.removeElement(child);
                    }
                    root.children.removeElement(child);
                    break;
                }
            }
        }
    }

    /**
     * Adds a new entry to the list, creating its group if needed.
     */
    public final void addEntry(String key, String nickname, String statustext,
                               int status, String group) {
        // Any exception is printed and dropped, so the caller cannot tell that the add failed.
        try {
            ExpandableItem item = findGroup(group);
            if (item == null) {
                item = new ExpandableItem(group);
                item.expanded = true;
                allGroups.addElement(item);
            }
            // After the add above, this lookup returns the group just created.
            item = findGroup(group);
            ListItem child = new ListItem(key, nickname, statustext, status);
            // A new entry with code 1515563606 starts hidden while offline buddies are hidden,
            // matching setHideOffline.
            if (hideOffline) {
                if (child.statusCode == 1515563606) {
                    child.unread = true;
                }
            }
            item.children.addElement(child);
            // The back-reference lets getSelectedKey report the user group even when the entry was
            // reached through Online or Offline.
            child.group = item;
            if (child.statusCode == 1515563606) { /* offline */
                offlineGroup.children.addElement(child);
            } else { /* online */
                onlineGroup.children.addElement(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text filter to apply to the list
     */
    private String filterText = "";

    /**
     * Sets the filter text to filter on
     */
    public final void setFilter(String text) {
        // The rows are rebuilt before clamping, so clampScroll reads row 0, which exists whenever
        // anything matches.
        filterText = text;
        selectedIndex = 0;
        firstVisible = 0;
        cursor = 0;
        resetScroll();
        clampScroll();
    }

    /**
     * Up and Down wrap around visibleRows and return true. Fire, 13 or 10 acts on the selection
     * recorded by the last paint and returns false even when it acted.
     */
    public final boolean handleKey(int keyCode) {
        if (keyCode == KeyCodes.keyUp) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = visibleRows.size() - 1;
            }
            clampScroll();
            return true;
        } else if (keyCode == KeyCodes.keyDown) {
            selectedIndex++;
            if (selectedIndex >= visibleRows.size()) {
                selectedIndex = 0;
            }
            clampScroll();
            return true;
        } else if (keyCode == KeyCodes.keyFire || keyCode == 13 ||
                keyCode == 10) {
            // An entry toggles its check mark in selection mode; otherwise its key and nickname go
            // to onSelect.
            if (selectedEntry != null) {
                if (selectionMode) {
                    selectedEntry.selected = !selectedEntry.selected;
                } else {
                    onSelect(selectedEntry.key, selectedEntry.nickname);
                }
            } else if (selectedGroup != null) {
                // Rows above the header are unchanged, so selectedIndex still points at the same
                // header after the rebuild and clamp.
                if (!expandAll) {
                    selectedGroup.expanded = !selectedGroup.expanded;
                }
                resetScroll();
                clampScroll();
            }
        }
        return false;
    }

    /**
     * Called when an entry in the list is selected.
     * The key of the entry is selectedEntry.key
     */
    public abstract void onSelect(String key, String nick);

    /**
     * Returns the title of the selected group, or of the selected entry's
     * group.
     */
    public final String getSelectedKey() {
        // In mode 0 a selected header is a user group and its title is returned; in the other mode
        // the headers are Online and Offline and give null. An entry always gives its user group's
        // title.
        if (mode == 0) {
            if (selectedGroup != null) {
                return selectedGroup.title;
            } else if (selectedEntry != null) {
                return selectedEntry.group.title;
            }
        } else {
            if (selectedGroup != null) {
                return null;
            } else if (selectedEntry != null) {
                return selectedEntry.group.title;
            }
        }
        return null;
    }

    public final String getSelectedName() {
        if (selectedEntry != null) {
            return selectedEntry.key;
        }
        return null;
    }

    /**
     * Returns an list of the group names in this list.
     */
    public final String[] getGroupNames() {
        String names[] = new String[allGroups.size()];
        for (int i = 0; i < allGroups.size(); i++) {
            names[i] = ((ExpandableItem) allGroups.elementAt(i)).title;
        }
        return names;
    }

    /**
     * Package access for ImageLoadTask; returns the live vector itself.
     */
    static Vector getGroups(BuddyList list) {
        return list.allGroups;
    }

    /**
     * Index into visibleRows; handleKey keeps it in range by wrapping, and setFilter, reload,
     * setMode and setHideOffline reset it to 0.
     */
    private int selectedIndex;

    /**
     * Set by paint together with selectedEntry; after the selected row is painted, at most one of
     * the two is non-null.
     */
    private ExpandableItem selectedGroup;

    public final void tick(long l) {
    }

    /**
     * Saves the caller's clip and draws the rows from firstVisible up to lastVisible, stacked with
     * a 1-pixel gap and shifted by scrollOffset. It then draws a scroll bar and restores the clip.
     */
    public final void paint(Graphics g) {
        int savedClipX = g.getClipX();
        int savedClipY = g.getClipY();
        int savedClipWidth = g.getClipWidth();
        int savedClipHeight = g.getClipHeight();

        g.setClip(x, y, width, height);
        g.translate(0, 0);
        ColorTheme theme = GalvalorMidlet.getInstance().screens;

        int startX = x;
        int startY = y;

        for (int i = firstVisible; i < lastVisible; i++) {
            ListRow entry = (ListRow) visibleRows.elementAt(i);
            // The selection fields are derived here only; if the selected row lies outside
            // firstVisible..lastVisible, the previous values stay.
            if (i == selectedIndex) {
                if (entry instanceof ExpandableItem) {
                    selectedGroup = (ExpandableItem)entry;
                    selectedEntry = null;
                } else {
                    selectedGroup = null;
                    selectedEntry = (ListItem) entry;
                    g.setColor(theme.getSelectedColor());
                    g.fillRect(startX, startY + scrollOffset, width, entry.getHeight());
                }
            }
            if (entry instanceof ExpandableItem) {
                // true ^ expandAll equals !expandAll; headers get it as the last paint argument,
                // while entries get selectionMode there.
                entry.paint(g, startX, startY + scrollOffset, i == selectedIndex, true ^ expandAll);
            } else {
                entry.paint(g, startX, startY + scrollOffset, false, selectionMode);
            }
            startY += entry.getHeight() + 1;
        }
        g.translate(0, 0);

        // Positions are percentages of the row count. For example, 40 rows with firstVisible 10
        // and lastVisible 20 give a thumb at 25 and of size 25. At the list end the thumb is
        // pinned to the bottom, because truncation (3 rows showing the last 2: 33 + 66 = 99) would
        // leave it short.
        if (lastVisible - firstVisible < visibleRows.size()) {
            int scrollIndex = firstVisible * 100 / visibleRows.size();
            int scrollSize = (lastVisible - firstVisible) * 100 / visibleRows.size();

            if (lastVisible == visibleRows.size()) {
                scrollIndex = 100 - scrollSize;
            }

            if (scrollSize < 100) {
                g.setColor(GalvalorMidlet.getInstance().screens.getWarningColor());
                // A 3-pixel track runs the full height 4 pixels in from the right edge, and the
                // thumb is drawn over it.
                g.fillRect(getX()-4 + getWidth(), getY(), 3, getHeight());
                g.setColor(GalvalorMidlet.getInstance().screens.getNoticeColor());
                g.fillRect(getX()+getWidth()-4, getY() + scrollIndex*getHeight()/100, 3, scrollSize*getHeight()/100);
            }
        }

        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }
}
