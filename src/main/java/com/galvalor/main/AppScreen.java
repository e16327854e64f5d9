/*
 * Base tab of the client: a Screen that owns a soft-key popup, an optional centred text panel and
 * an optional field menu (FormScreen) built by createMenu. Subclasses register soft keys with ids
 * and then receive those ids in onKeyPressed, as the switches in FieldForm and MainScreen show.
 * They fill the menu through addMenuItem, addMenuToggle and addChoice, so createMenu has to run
 * before any of these. Painting fills the content area and draws the bottom bar that popups share.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ChangeListener;
import unnamed.ChoiceField;
import unnamed.CheckBoxField;
import unnamed.ComboField;
import unnamed.Drawable;
import unnamed.CommandListener;
import unnamed.ImageUtil;
import unnamed.FormScreen;
import unnamed.MenuItem;
import unnamed.TextPanel;
import unnamed.Screen;
import unnamed.MenuNode;
import unnamed.PopupMenu;
import unnamed.TextField;
import unnamed.TextFont;
import unnamed.ToggleItem;

public class AppScreen extends Screen implements CommandListener, Drawable, ChangeListener {
   protected GalvalorMidlet app = GalvalorMidlet.getInstance();
   protected FormScreen menu;
   private PopupMenu softKeys;
   protected ViewManager listener;
   protected TextPanel textBox;
   protected ImageUtil area = this.app.screens;

   public AppScreen(String title, ViewManager listener) {
      super(title);
      super.title = title;
      this.listener = listener;
      this.softKeys = new PopupMenu(this);
      super.addWidget(this.softKeys);
      // The shared bar image is built once and then follows theme changes.
      if(this.app.screens.barGradient == null) {
         this.app.screens.barGradient = ImageUtil.createGradient(GalvalorMidlet.getInstance().screens.getBarColor(), GalvalorMidlet.getInstance().screens.getBarHighlightColor(), GalvalorMidlet.getInstance().screens.getBottomBarHeight());
         // Only the screen that builds the gradient registers as a theme listener, so later
         // screens reuse the image without registering.
         ColorTheme.getInstance().addListener(this);
      }

   }

   public final ImageUtil getArea() {
      return this.area;
   }

   public final void showText(String text, TextFont font, int offset, int style) {
      // The panel is built on the first call and reused, and later calls only rewrap new text.
      // Centring works as (screen - dialog) >> 1 because the shift binds after the minus: a
      // 240-wide screen and a 200-wide dialog give x = 20.
      if(this.textBox == null) {
         this.textBox = new TextPanel("text.box");
         this.textBox.setStyle(this.area);
         this.textBox.setBounds(this.area.getScreenWidth() - this.area.getDialogWidth() >> 1, this.area.getScreenHeight() - this.area.getDialogHeight() >> 1, this.area.getDialogWidth(), this.area.getDialogHeight());
         this.textBox.show();
         super.addWidget(this.textBox);
      }

      this.textBox.wrapText(text, font, offset, style);
   }

   /**
    * Static so that popups (BaseScreen.paint) draw the same bar. It fills the bottom-bar height
    * starting at the list height, then draws a one-pixel border line along the bar's top edge.
    */
   public static void paintStatusBar(Graphics g) {
      g.setColor(GalvalorMidlet.getInstance().screens.getBarColor());
      g.fillRect(0, GalvalorMidlet.getInstance().screens.getListHeight(), GalvalorMidlet.getInstance().screens.getFooterWidth(), GalvalorMidlet.getInstance().screens.getBottomBarHeight());
      g.setColor(GalvalorMidlet.getInstance().screens.getBarBorderColor());
      g.fillRect(0, GalvalorMidlet.getInstance().screens.getListHeight(), GalvalorMidlet.getInstance().screens.getFooterWidth(), 1);
   }

   public final void paintContent(Graphics g) {
      // The translation moves the fill to just below the top bar. Translating back before
      // paintStatusBar keeps that bar's coordinates absolute.
      g.translate(0, GalvalorMidlet.getInstance().screens.getTopBarHeight());
      g.setColor(GalvalorMidlet.getInstance().screens.getContentColor());
      g.fillRect(0, 0, GalvalorMidlet.getInstance().screens.getContentWidth(), GalvalorMidlet.getInstance().screens.getContentHeight());
      g.translate(0, -GalvalorMidlet.getInstance().screens.getTopBarHeight());
      paintStatusBar(g);
   }

   public final void createMenu(int x, int y, int width, int height) {
      // Each call builds a new menu and adds it as another widget, and the add-field methods below
      // always target the latest one.
      this.menu = new FormScreen("MENU", this);
      this.menu.setBounds(x, y, width, height);
      this.addWidget(this.menu);
   }

   public final MenuNode addSoftKey(String label, int id) {
      // A regular soft key. addFixedSoftKey differs only in passing true as the fixed flag.
      return this.softKeys.addItem(id, label, false);
   }

   public final MenuNode addFixedSoftKey(String label, int id) {
      return this.softKeys.addItem(id, label, true);
   }

   public final MenuNode addSoftKeyAt(int index, String label, int id) {
      return this.softKeys.insertItem(0, id, label, false);
   }

   public final void removeSoftKey(int id) {
      this.softKeys.removeItem(id);
   }

   public final ToggleItem addMenuItem(String label, int id) {
      CheckBoxField item = new CheckBoxField(id, this.menu, label);
      this.menu.addItem(item);
      return item;
   }

   public final TextField addMenuToggle(String label, int id) {
      FormScreen target = this.menu;
      String itemLabel = label;
      int itemId = id;
      FormScreen owner = target;
      // The caller keeps the returned field to read its text later, as AddContactForm does with
      // the ID field.
      TextField field = new TextField(itemId, owner, itemLabel);
      owner.addItem(field);
      return field;
   }

   public final ChoiceField addChoice(String label, int id, String[] options) {
      ComboField choice = new ComboField(id, this.menu, label, options);
      this.menu.addItem(choice);
      return choice;
   }

   /**
    * These hooks do nothing by default. FieldForm overrides onChange to swap soft keys when focus
    * moves, and MainScreen overrides onShow and onKeyPressed.
    */
   public void onChange(MenuItem previous, MenuItem current) {
   }

   public void onEvent(ChoiceField choice) {
   }

   public void onShow() {
   }

   public void onHide() {
      // Hiding the tab deactivates its soft-key popup.
      if(this.softKeys != null) {
         this.softKeys.setActive(false);
      }

   }

   public void onKeyPressed(int keyCode) {
   }
}
