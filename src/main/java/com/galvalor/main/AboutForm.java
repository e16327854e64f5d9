/*
 * Shows a fixed about screen, with its text lines, including the version read from the
 * MIDlet-Version application property, added in the constructor. Up and down presses are consumed
 * so the text never scrolls, and the close soft key leads back to the main screen.
 */
package com.galvalor.main;

import unnamed.KeyCodes;

public final class AboutForm extends AppScreen
{
  public AboutForm(ViewManager parent)
  {
    super("Thông tin", parent);
    addFixedSoftKey("Đóng", 0);
    showText("Thông tin", app.boldFont, 0, 1);
    showText("M-Chat", app.normalFont, 0, 1);
    showText(new StringBuffer().append("v").append(app.midlet.getAppProperty("MIDlet-Version")).toString(), app.normalFont, 0, 1);
    showText("Phát triển bởi:", app.normalFont, 0, 1);
    showText("Sample Studio", app.normalFont, 0, 1);
    showText("Tháng 1 năm 2011", app.normalFont, 0, 1);
    showText("www.sample-studio.example", app.normalFont, 0, 1);

    // Places the text area 10 pixels below the top bar, with 10 pixels trimmed from each side.
    this.textBox.setBounds(10, this.app.screens.getTopBarHeight() + 10, this.app.screens.getScreenWidth() - 20, this.app.screens.getScreenHeight() - 20);
  }

  public final boolean handleKey(int code)
  {
    if ((code == KeyCodes.keyUp) || (code == KeyCodes.keyDown)) {
      return true;
    }
    return super.handleKey(code);
  }

  public final void onKeyPressed(int code)
  {
    switch (code) {
    case 0:
      // Soft key id 0 is the close key added in the constructor, and removal goes by title, so
      // this string must match the one passed to super.
      this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
      this.listener.removeScreen("Thông tin");
      break;
    }
  }

  public final void onShow() {
  }

  public final void onHide() {
  }
}
