/*
 * Displays a fixed help page with a features section, the soft key and keypad controls, and a
 * table of typing shortcuts for Vietnamese letters and tone marks. All the text is added in the
 * constructor, and soft key 0 returns to the main screen and removes this one by its title.
 */
package com.galvalor.main;

public final class HelpForm extends AppScreen
{
  public HelpForm(ViewManager parent)
  {
    super("Hướng dẫn", parent);
    addFixedSoftKey("Đóng", 0);
    showText("CÁC CHỨC NĂNG", this.app.screens.getBoldFont(), 0, 1);

    // Places the text area 5 pixels below the top bar, with 5 pixels trimmed from each side.
    this.textBox.setBounds(5, this.app.screens.getTopBarHeight() + 5, this.app.screens.getScreenWidth() - 10, this.app.screens.getScreenHeight() - 10);

    // Empty strings are added as blank spacer lines between paragraphs.
    showText("", this.app.screens.getFont(), 0, 1);
    showText("Chat Yahoo", this.app.screens.getFont(), 0, 4);
    showText("Sử dụng phần mềm này bạn có thể chat với bạn bè thông qua hệ thống của Yahoo giống như chương trình Yahoo Messenger trên máy tính. Để sử dụng chức năng này bạn truy cập thẻ Yahoo.", this.app.screens.getFont(), 0, 4);
    showText("", this.app.screens.getFont(), 0, 4);
    showText("ĐIỀU KHIỂN", this.app.screens.getBoldFont(), 0, 1);
    showText("", this.app.screens.getFont(), 0, 4);
    showText("Phím mềm trái/phải/OK: Truy cập trình đơn ngữ cảnh hoặc gọi các tác vụ nhanh có tên hiển thị tương ứng với vị trí của các phím mềm này.", this.app.screens.getFont(), 0, 4);
    showText("", this.app.screens.getFont(), 0, 4);
    showText("Các phím số: Sử dụng các phím số để soạn thảo tin nhắn, trạng thái...", this.app.screens.getFont(), 0, 4);
    showText("", this.app.screens.getFont(), 0, 4);
    showText("Phím *: Để truy cập danh sách Hình Biểu Cảm.", this.app.screens.getFont(), 0, 4);
    showText("", this.app.screens.getFont(), 0, 4);
    showText("Phím #: Để thay đổi kiểu gõ hiện tại.", this.app.screens.getFont(), 0, 4);
    showText("GÕ TIẾNG VIỆT", this.app.screens.getBoldFont(), 0, 1);
    // Each shortcut line pairs a typed sequence with the letter or tone it produces; for example,
    // typing aa gives â and s adds the sắc tone.
    showText("aa : â  - aw : ă", this.app.screens.getFont(), 0, 4);
    showText("dd : đ  - ee : ê", this.app.screens.getFont(), 0, 4);
    showText("oo : ô  - ow : ơ", this.app.screens.getFont(), 0, 4);
    showText("w  : ư  - uw : ư", this.app.screens.getFont(), 0, 4);
    showText("s  : sắc  - f : huyền", this.app.screens.getFont(), 0, 4);
    showText("x  : ngã  - j : nặng", this.app.screens.getFont(), 0, 4);
    showText("r  : hỏi  - z : xóa dấu", this.app.screens.getFont(), 0, 4);
    showText("", this.app.screens.getFont(), 0, 4);
    showText("Xin cảm ơn bạn đã sử dụng phần mềm này!", this.app.screens.getFont(), 0, 4);
  }

  public final void onKeyPressed(int code)
  {
    switch (code) {
    case 0:
      this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
      // Removal goes by title, so this string has to stay in step with the title passed to super.
      this.listener.removeScreen("Hướng dẫn");
      break;
    }
  }
}
