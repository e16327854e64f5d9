package com.galvalor.main;

import javax.microedition.lcdui.Graphics;

import unnamed.ChangeListener;
import unnamed.ChoiceField;
import unnamed.CheckBoxField;
import unnamed.ComboField;
import unnamed.Drawable;
import unnamed.EventListener;
import unnamed.ImageUtil;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.ProgressBar;
import unnamed.Screen;
import unnamed.SoftKey;
import unnamed.SoftKeyBar;
import unnamed.TextField;
import unnamed.TextFont;
import unnamed.TextItem;
import unnamed.ToggleItem;

public class MainScreen2 extends Screen implements EventListener, Drawable, ChangeListener {
   protected GalvalorMidlet app = GalvalorMidlet.getInstance();
   protected Menu menu;
   private SoftKeyBar softKeys;
   protected ViewManager listener;
   protected ProgressBar textBox;
   protected ImageUtil area = this.app.screens;

   public MainScreen2(String title, ViewManager listener) {
      super(title);
      super.title = title;
      this.listener = listener;
      this.softKeys = new SoftKeyBar(this);
      super.addWidget(this.softKeys);
      // The shared bar image is built once and then follows theme changes.
      if(this.app.screens.screen == null) {
         this.app.screens.screen = ImageUtil.create(GalvalorMidlet.getInstance().screens.getBarColor(), GalvalorMidlet.getInstance().screens.getBarHighlightColor(), GalvalorMidlet.getInstance().screens.getBarHeight());
         ColorTheme.getInstance().addListener(this);
      }

   }

   public final ImageUtil getArea() {
      return this.area;
   }

   public final void showText(String text, TextFont font, int offset, int style) {
      if(this.textBox == null) {
         this.textBox = new ProgressBar("text.box");
         this.textBox.setStyle(this.area);
         this.textBox.setBounds(this.area.getWidth() - this.area.getBoxWidth() >> 1, this.area.getHeight() - this.area.getBoxHeight() >> 1, this.area.getBoxWidth(), this.area.getBoxHeight());
         this.textBox.show();
         super.addWidget(this.textBox);
      }

      this.textBox.setText(text, font, 0, style);
   }

   public static void paintStatusBar(Graphics g) {
      g.setColor(GalvalorMidlet.getInstance().screens.getBarColor());
      g.fillRect(0, GalvalorMidlet.getInstance().screens.getBarY(), GalvalorMidlet.getInstance().screens.getBarWidth(), GalvalorMidlet.getInstance().screens.getBarHeight());
      g.setColor(GalvalorMidlet.getInstance().screens.getBarBorderColor());
      g.fillRect(0, GalvalorMidlet.getInstance().screens.getBarY(), GalvalorMidlet.getInstance().screens.getBarWidth(), 1);
   }

   public final void paintContent(Graphics g) {
      g.translate(0, GalvalorMidlet.getInstance().screens.getContentY());
      g.setColor(GalvalorMidlet.getInstance().screens.getContentColor());
      g.fillRect(0, 0, GalvalorMidlet.getInstance().screens.getContentWidth(), GalvalorMidlet.getInstance().screens.getContentHeight());
      g.translate(0, -GalvalorMidlet.getInstance().screens.getContentY());
      paintStatusBar(g);
   }

   public final void createMenu(int x, int y, int width, int height) {
      this.menu = new Menu("MENU", this);
      this.menu.setBounds(x, y, width, height);
      this.addWidget(this.menu);
   }

   public final SoftKey addSoftKey(String label, int id) {
      return this.softKeys.add(id, label, false);
   }

   public final SoftKey addFixedSoftKey(String label, int id) {
      return this.softKeys.add(id, label, true);
   }

   public final SoftKey addSoftKeyAt(int index, String label, int id) {
      return this.softKeys.add(0, id, label, false);
   }

   public final void removeSoftKey(int id) {
      this.softKeys.remove(id);
   }

   public final ToggleItem addMenuItem(String label, int id) {
      CheckBoxField item = new CheckBoxField(id, this.menu, label);
      this.menu.add(item);
      return item;
   }

   public final TextItem addMenuToggle(String label, int id) {
      Menu target = this.menu;
      String itemLabel = label;
      int itemId = id;
      Menu owner = target;
      TextField field = new TextField(itemId, owner, itemLabel);
      owner.add(field);
      return field;
   }

   public final ChoiceField addChoice(String label, int id, String[] options) {
      ComboField choice = new ComboField(id, this.menu, label, options);
      this.menu.add((MenuItem) choice);
      return choice;
   }

   public void onChange(MenuItem previous, MenuItem current) {
   }

   public void onEvent(ChoiceField choice) {
   }

   public void onShow() {
   }

   public void onHide() {
      if(this.softKeys != null) {
         this.softKeys.setVisible(false);
      }

   }

   public void onKeyPressed(int keyCode) {
   }
}
