/*
 * Timed dialog that, once its action fires, calls the owning add-contact form's submit.
 */
package com.galvalor.main;

final class ConfirmCommand extends TimedDialog
{
  private final AddContactForm owner;

  ConfirmCommand(AddContactForm widget, int id, AppScreen view, String text)
  {
    super(2, view, text);
    this.owner = widget; } 
  public final void onAction() { this.owner.submit();
  }
}
