/*
 * List row that passes all its drawing to its chat screen's paintProfile, declines every key by
 * returning false, and does nothing on tick.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;
import unnamed.Panel;

final class PaintItem extends Panel
{
  private final ChatScreen owner;

  PaintItem(ChatScreen widget, String text, int id)
  {
    super(text, 200);

    this.owner = widget; } 
  public final void paint(Graphics g) {
    this.owner.paintProfile(g);
  }

  public final boolean handleKey(int code)
  {
    return false;
  }

  public final void tick(long tickTime) { 
  }
}
