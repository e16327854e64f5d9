/*
 * Input box for a chat screen: when the box itself does not consume the fire key, that key closes
 * the box and triggers the screen's action 1.
 */
package com.galvalor.main;

import unnamed.InputBox;
import unnamed.KeyCodes;

final class SoftKeyList extends InputBox
{
  private final ChatScreen owner;

  SoftKeyList(ChatScreen widget, String text)
  {
    super(text);
    this.owner = widget; } 
  public final boolean handleKey(int code) { boolean rv = super.handleKey(code);
    if ((!rv) && (code == KeyCodes.keyFire)) {
      dismiss();
      this.owner.onKeyPressed(1);
      return true;
    }
    return rv;
  }
}
