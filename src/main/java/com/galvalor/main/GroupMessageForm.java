/*
 * Sends one message to a chosen contact group or to every group. The constructor fills a choice
 * list with the main screen's group names plus a final "Tất cả" (all) entry, and it adds a message
 * field inside a menu box sized by the StatusCodes.stateA layout mode. Soft keys change as the
 * focus moves, and hideRequested tracks the special-character overlay so update can restore the
 * clear key when that overlay closes.
 */
package com.galvalor.main;

import unnamed.ChoiceField;
import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.StatusCodes;
import unnamed.TextField;

public final class GroupMessageForm extends AppScreen
{
  private ChoiceField groupList;
  /**
   * Set while the overlay opened through soft key 7 may still be showing.
   */
  private boolean hideRequested = false;

  /**
   * Adds the clear and special-character soft keys when current is a text field and item is not,
   * and removes them in the reverse case; a move between two text fields, or between two non-text
   * items, changes nothing.
   */
  public final void onChange(MenuItem item, MenuItem current)
  {
    if ((current != null) && ((current instanceof TextField)) && (
      ((item == null) || (!(item instanceof TextField)))))
    {
      addFixedSoftKey("Xóa", 3);
      addSoftKeyAt(0, "Ký tự đặc biệt", 7);
    }
    else if ((!(current instanceof TextField)) && ((item instanceof TextField))) {
      removeSoftKey(3);
      removeSoftKey(7);
    }
  }

  public final void update(long timeDelta)
  {
    // Checked on every update: if the overlay was closed some other way, the hide key is turned
    // back into the clear key.
    if ((this.hideRequested) && (!ViewManager.topOverlay.isVisible())) {
      ViewManager.topOverlay.hide();
      addFixedSoftKey("Xóa", 3);
      this.hideRequested = false;
    }
    super.update(timeDelta);
  }

  public GroupMessageForm(ViewManager parent)
  {
    super("Gửi tin nhóm", parent);
    addSoftKey("Gửi", 1);
    addSoftKey("Hủy", 2);
    String[] groupList = ((ChatList)listener).mainScreen.getContacts().getGroupNames();
    String[] groupNamesWithAll = new String[groupList.length + 1];
    System.arraycopy(groupList, 0, groupNamesWithAll, 0, groupList.length);
    // The all-groups entry goes last, so real group names keep their indices, and onKeyPressed
    // tests the selection against this same literal.
    groupNamesWithAll[groupList.length] = "Tất cả";

    if (StatusCodes.stateA == 0) {
      // Centres the menu horizontally; for example, on a 240-pixel screen (240 - 125) >> 1 gives
      // an x of 57.
      createMenu(GalvalorMidlet.getInstance().screens.getScreenWidth() - 125 >> 1, 100, 125, 200);
    } else {
      if (StatusCodes.stateA == 1) {
        createMenu(area.getScreenWidth() - 125 >> 1, 60, 125, 128);
      }
      else {
        createMenu(area.getScreenWidth() - 112 >> 1, 60, 112, 84);
      }
    }

    this.groupList = addChoice("Chọn nhóm", 5, groupNamesWithAll);
    addMenuToggle("Tin nhắn", 6);
  }

  public final void setGroupName(String groupName)
  {
    this.groupList.selectItem(groupName);
  }

  public final void onKeyPressed(int keyCode)
  {
    switch (keyCode) {
    case 1:
      // The message text is read from the field with id 6, which is the toggle added in the
      // constructor.
      if (this.groupList.getSelected().equals("Tất cả"))
        app.connection.sendToAllGroups(((TextField)this.menu.findById(6)).getText());
      else if (this.groupList.getSelected().length() > 0) {
        app.connection.sendToGroup(this.groupList.getSelected(), ((TextField)this.menu.findById(6)).getText());
      }

      this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
      this.listener.removeScreen(this.title); break;
    case 2:
      this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
      this.listener.removeScreen(this.title);
      break;
    case 3:
      handleKey(KeyCodes.keyClear);
      break;
    case 7:
      // Forwards the symbol key to the menu to open the character overlay, and relabels the fixed
      // soft key as hide (8).
      this.menu.handleKey(StatusCodes.symbolKey);
      addFixedSoftKey("Ẩn", 8);
      this.hideRequested = true;
      break;
    case 8:
      addFixedSoftKey("Xóa", 3);
      ViewManager.topOverlay.hide();
      this.hideRequested = false;
      break;
    }
  }
}
