/*
 * Timed dialog whose action calls submit on the add-contact form given to the constructor.
 */
package com.galvalor.main;

final class CloseCommand extends TimedDialog
{
  private final AddContactForm owner;

  CloseCommand(AddContactForm widget, int id, AppScreen view, String text)
  {
    super(2, view, text);
    this.owner = widget; } 
  public final void onAction() { this.owner.submit();
  }
}
