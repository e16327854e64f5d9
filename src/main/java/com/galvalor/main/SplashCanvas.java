/*
 * Full-screen splash canvas that also probes the handset at startup. The constructor loads the
 * logo from the large or small resource folder according to StatusCodes.stateA, sorts the device
 * into a vendor tag with detectPlatform, and stores the soft-key and clear-key codes in KeyCodes.
 * The first paint then chooses the soft-key mapping, orientation and size mode from the canvas,
 * creates the GalvalorMidlet context and opens the login screen. The initialized flag keeps that
 * setup from running more than once.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.KeyCodes;
import unnamed.StatusCodes;

final class SplashCanvas extends Canvas
{
  /**
   * Passed on to the GalvalorMidlet constructor during the first paint.
   */
  private mChatMIDlet midlet;
  /**
   * Receives the GalvalorMidlet context created on the first paint.
   */
  private final mChatMIDlet app;
  private Image logo;
  private final String platform;
  /**
   * Guards the one-time setup in paint, since paint runs on every repaint.
   */
  private boolean initialized;

  public SplashCanvas(mChatMIDlet app, mChatMIDlet midlet)
  {
    super();
    this.app = app;
    this.initialized = false;
    setFullScreenMode(true);

    this.midlet = midlet;
    try
    {
      if (StatusCodes.stateA == 0)
        this.logo = Image.createImage("/largeres/logo.png");
      else
        this.logo = Image.createImage("/smallres/logo.png");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The platform tag has to be set before the key-code methods below run, because each of them
    // branches on it.
    this.platform = detectPlatform();
    KeyCodes.keySoftLeft = leftSoftKeyCode();
    KeyCodes.keySoftRight = rightSoftKeyCode();
    selectKeyCode();
    KeyCodes.keyClear = clearKeyCode();
    sendKeyCode();
  }

  /**
   * Returns a short vendor tag by first matching the microedition.platform property, then trying
   * to load vendor-specific classes, then checking whether the names of key codes -21, 21 or -20
   * contain SOFT, and finally giving "NA" when nothing matches. Any exception in a probe,
   * including one from a missing property, just moves on to the next test.
   */
  private String detectPlatform()
  {
    try {
      String platformID = System.getProperty("microedition.platform");
      if (platformID.indexOf("Nokia") != -1)
        return "nokia";
      if (platformID.indexOf("SonyEricsson") != -1) {
        return "SE";
      }
    }
    catch (Throwable ignored)
    {
    }
    try {
      Class.forName("com.samsung.util.Vibration");
      return "samsung";
    } catch (Throwable k) {
    }
    try {
      Class.forName("com.motorola.multimedia.Vibrator");
      return "motorola";
    } catch (Throwable k) {
    }
    try {
      Class.forName("com.motorola.graphics.j3d.Effect3D");
      return "motorola";
    } catch (Throwable k) {
    }
    try {
      Class.forName("com.motorola.multimedia.Lighting");
      return "motorola";
    } catch (Throwable k) {
    }
    try {
      Class.forName("com.motorola.multimedia.FunLight");
      return "motorola";
    } catch (Throwable k) {
    }
    // the next key code is only probed when the previous one is not supported
    try {
      String soft1 = getKeyName(-21).toUpperCase();
      if (soft1.indexOf("SOFT") >= 0)
        return "motorola";
    } catch (Throwable kk) {
      try {
        String soft1 = getKeyName(21).toUpperCase();
        if (soft1.indexOf("SOFT") >= 0)
          return "motorola";
      } catch (Throwable kk2) {
        try {
          String soft1 = getKeyName(-20).toUpperCase();
          if (soft1.indexOf("SOFT") >= 0)
            return "motorola";
        }
        catch (Throwable kk3) {
        }
      }
    }
    try {
      Class.forName("com.siemens.mp.io.File");
      return "siemens";
    } catch (Throwable k) {
    }
    try {
      Class.forName("mmpp.media.MediaPlayer");
      return "LG";
    } catch (Throwable k) {
    }
    try {
      Class.forName("mmpp.phone.Phone");
      return "LG";
    } catch (Throwable k) {
    }
    try {
      Class.forName("mmpp.lang.MathFP");
      return "LG";
    } catch (Throwable k) {
    }
    try {
      Class.forName("mmpp.media.BackLight");
      return "LG";
    } catch (Throwable k) {
    }
    return "NA";
  }

  /**
   * Finds the left soft key code, or 0 when none is found. Nokia, Samsung and Sony Ericsson use
   * -6, and Siemens uses -1 if that key is named as a soft key. Motorola checks the names of -21,
   * 21 and -20, and an "NA" platform scans codes -125 to 125.
   */
  private int leftSoftKeyCode()
  {
    int i = 0;
    try {
      if (this.platform.equals("motorola")) {
        // Each name starts empty, so a code the device rejects with IllegalArgumentException
        // simply fails the matches below.
        String codes = "";
        try {
          codes = getKeyName(-21).toUpperCase();
        } catch (IllegalArgumentException ex21) {
        }
        String codes1 = "";
        try {
          codes1 = getKeyName(21).toUpperCase();
        } catch (IllegalArgumentException ex21) {
        }
        String codes2 = "";
        try {
          codes2 = getKeyName(-20).toUpperCase();
        } catch (IllegalArgumentException ex21) {
        }
        // Names containing 1 win over names containing LEFT; for example, if 21 is named SOFT1 and
        // -21 is named LEFT SOFT, the result is 21.
        if ((codes.indexOf("SOFT") >= 0) && (codes.indexOf("1") >= 0))
          return -21;
        if ((codes1.indexOf("SOFT") >= 0) && (codes1.indexOf("1") >= 0)) {
          return 21;
        }
        if ((codes2.indexOf("SOFT") >= 0) && (codes2.indexOf("1") >= 0)) {
          return -20;
        }
        if ((codes.indexOf("SOFT") >= 0) && (codes.indexOf("LEFT") >= 0))
          return -21;
        if ((codes1.indexOf("SOFT") >= 0) && (codes1.indexOf("LEFT") >= 0)) {
          return 21;
        }
        if ((codes2.indexOf("SOFT") >= 0) && (codes2.indexOf("LEFT") >= 0)) {
          return -20;
        }
        return i;
      }
      if (this.platform.equals("nokia")) {
        i = -6;
      } else if (this.platform.equals("samsung"))
        i = -6;
      else if (this.platform.equals("siemens")) {
        String inputg = getKeyName(-1).toUpperCase();
        if (inputg.indexOf("SOFT") >= 0) {
          if (inputg.indexOf("1") >= 0)
            i = -1;
          else if (inputg.indexOf("LEFT") >= 0)
            i = -1; 
        }
      }
      else if (this.platform.equals("SE"))
        i = -6;
      else
        for (int hw = -125; (this.platform.equals("NA")) && (hw <= 125); hw++) if (hw != 0)
          {
            String inputg = getKeyName(hw).toUpperCase();
            if (inputg.indexOf("SOFT") >= 0) {
              if (inputg.indexOf("1") >= 0)
                return hw;
              if (inputg.indexOf("LEFT") >= 0)
                return hw;
            }
          }
    }
    catch (Throwable ignored)
    {
    }
    return i;
  }

  /**
   * Finds the right soft key code in the same way as leftSoftKeyCode: Nokia, Samsung and Sony
   * Ericsson use -7, Siemens checks -4, Motorola inspects the names of 21, -22 and 22, and the
   * "NA" scan accepts a name with SOFT plus 2, 4 or RIGHT.
   */
  private int rightSoftKeyCode() {
    int i = 0;
    try {
      if (this.platform.equals("motorola")) {
        String codes = "";
        try {
          codes = getKeyName(21).toUpperCase();
        } catch (IllegalArgumentException ex22) {
        }
        String codes1 = "";
        try {
          codes1 = getKeyName(-22).toUpperCase();
        } catch (IllegalArgumentException ex22) {
        }
        String codes2 = "";
        try {
          codes2 = getKeyName(22).toUpperCase();
        } catch (IllegalArgumentException ex22) {
        }
        if ((codes1.indexOf("SOFT") >= 0) && (codes1.indexOf("2") >= 0))
          return -22;
        if ((codes.indexOf("SOFT") >= 0) && (codes.indexOf("2") >= 0))
          return -22;
        if ((codes2.indexOf("SOFT") >= 0) && (codes2.indexOf("2") >= 0)) {
          return 22;
        }
        if ((codes1.indexOf("SOFT") >= 0) && (codes1.indexOf("RIGHT") >= 0))
          return -21;
        if ((codes.indexOf("SOFT") >= 0) && (codes.indexOf("RIGHT") >= 0))
          return 22;
        if ((codes2.indexOf("SOFT") >= 0) && (codes2.indexOf("RIGHT") >= 0)) {
          return -22;
        }
        return i;
      }
      if (this.platform.equals("nokia")) {
        i = -7;
      } else if (this.platform.equals("samsung"))
        i = -7;
      else if (this.platform.equals("siemens")) {
        String inputg = getKeyName(-4).toUpperCase();
        if (inputg.indexOf("SOFT") >= 0) {
          if (inputg.indexOf("4") >= 0)
            i = -4;
          else if (inputg.indexOf("RIGHT") >= 0)
            i = -4; 
        }
      }
      else if (this.platform.equals("SE"))
        i = -7;
      else
        for (int hw = -125; (this.platform.equals("NA")) && (hw <= 125); hw++) if (hw != 0)
          {
            String inputg = getKeyName(hw).toUpperCase();
            if (inputg.indexOf("SOFT") >= 0) {
              if (inputg.indexOf("2") >= 0)
                return hw;
              if (inputg.indexOf("4") >= 0)
                return hw;
              if (inputg.indexOf("RIGHT") >= 0)
                return hw;
            }
          }
    }
    catch (Throwable ignored)
    {
    }
    return i;
  }

  /**
   * Returns -23 on Motorola or -5 on Nokia when that key's name contains SOFT, -10 on Sony
   * Ericsson, and 0 in every other case.
   */
  private int selectKeyCode() {
    try {
      if (this.platform.equals("motorola")) {
        if (getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0)
          return -23;
      }
      else if (this.platform.equals("nokia")) {
        if (getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0)
          return -5;
      }
      else if (this.platform.equals("samsung")) {
      }
      else if (this.platform.equals("siemens")) {
      }
      else if (this.platform.equals("SE")) {
        return -10;
      }
    } catch (Throwable ignored) {
    }
    return 0;
  }

  /**
   * Gives -8 for Nokia and Sony Ericsson, -8 for Samsung only when that key's name contains CLEAR,
   * and 0 for Motorola, Siemens and any other tag. If reading the name of key -8 throws, the catch
   * returns -8.
   */
  private int clearKeyCode() {
    try {
      if (this.platform.equals("motorola"))
        return 0;
      if (this.platform.equals("nokia")) {
        if (getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
          return -8;
        return -8;
      }
      if (this.platform.equals("samsung")) {
        if (getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
          return -8;
        return 0;
      }
      if (this.platform.equals("siemens"))
        return 0;
      if (this.platform.equals("SE")) {
        if (getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
          return -8;
        }
        if (getKeyName(-8).toUpperCase().indexOf("C") < 0) {
          return -8;
        }
        return -8;
      }
      return 0; } catch (Throwable ignored) {
    }
    return -8;
  }

  /**
   * Returns -11 on Sony Ericsson and 0 on every other platform.
   */
  private int sendKeyCode()
  {
    try {
      if (this.platform.equals("motorola"))
        return 0;
      if (this.platform.equals("nokia"))
        return 0;
      if (this.platform.equals("samsung"))
        return 0;
      if (this.platform.equals("siemens")) {
        return 0;
      }
      if (this.platform.equals("SE")) {
        return -11;
      }
      return 0;
    }
    catch (Throwable ignored) {
    }
    return 0;
  }

  /**
   * Reports whether key -8, or failing that key 8, has a name containing XÓA, CLEAR or BACK. A
   * null name or any exception yields false.
   */
  private boolean hasBackKey()
  {
    try
    {
      String keyName = getKeyName(-8);

      if (keyName == null) return false;

      String keyNameUpper = keyName.toUpperCase();

      if ((keyNameUpper.indexOf("XÓA") >= 0) || (keyNameUpper.indexOf("CLEAR") >= 0) || (keyNameUpper.indexOf("BACK") >= 0))
      {
        return true;
      }

      keyName = getKeyName(8);

      if (keyName == null) {
        return false;
      }

      keyNameUpper = keyName.toUpperCase();

      if ((keyNameUpper.indexOf("XÓA") >= 0) || (keyNameUpper.indexOf("CLEAR") >= 0) || (keyNameUpper.indexOf("BACK") >= 0))
      {
        return true;
      }

      return false;
    } catch (Exception ex) {
    }
    return false;
  }

  protected final void paint(Graphics g) {
    // The drawImage anchor 3 is HCENTER|VCENTER, so the logo is centred on the canvas.
    g.drawImage(this.logo, getWidth() >> 1, getHeight() >> 1, 3);

    if (!this.initialized) {
      hasBackKey();
      // Only a Motorola tag selects the Motorola soft-key mapping; every other platform gets the
      // standard one.
      if (detectPlatform().equals("motorola"))
        StatusCodes.useMotorolaSoftKeys();
      else {
        StatusCodes.useStandardSoftKeys();
      }
      if (getWidth() > getHeight())
        StatusCodes.landscape = 1;
      else
        StatusCodes.landscape = 0;
      // Example: a 240-pixel-wide canvas gives stateA 0 and titleStyle 0, while a 176-pixel one
      // gives stateA 2 and titleStyle 1.
      if (getWidth() > 200)
        StatusCodes.stateA = 0;
      else
        StatusCodes.stateA = 2;
      StatusCodes.titleStyle = StatusCodes.stateA == 0 ? 0 : 1;
      // The flag is set before the context is built, so every later paint only draws the logo.
      this.initialized = true;
      // The app context is created and the login screen opened from inside paint, once the canvas
      // size is known.
      this.app.mContext = new GalvalorMidlet(this.midlet);
      this.app.mContext.showLoginScreen();
    }
  }
}
