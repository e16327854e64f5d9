/*
 * Holds user fields and a contact list in items. addItem stores a field-by-field copy, and
 * updateItem refreshes the status, message and presence of the entry with the same id.
 */
package unnamed;

import java.util.Vector;

public final class Session {
   public String username;
   public String password;
   public String userId;
   public Vector items = new Vector();
   public Vector entries = new Vector();
   public String firstName;
   public String lastName;
   public byte[] data;
   public boolean invisible;
   public String text;

   public final void addItem(Contact contact) {
      // The copy keeps later changes to the caller's Contact out of the list, though field objects
      // such as details are shared.
      Contact copy = new Contact();
      copy.name = contact.name;
      copy.status = contact.status;
      copy.message = contact.message;
      copy.id = contact.id;
      copy.presence = contact.presence;
      copy.details = contact.details;
      this.items.addElement(copy);
   }

   public final void updateItem(Contact updated) {
      Contact match = null;

      // Matches by id with compareTo, so stored ids must be non-null. Only the first match
      // changes, and an unknown id changes nothing.
      for(int i = 0; i < this.items.size(); ++i) {
         Contact item = (Contact)this.items.elementAt(i);
         if (item.id.compareTo(updated.id) == 0) {
            match = item;
            break;
         }
      }

      Contact found = match;
      if (match != null) {
         found.status = updated.status;
         found.message = updated.message;
         found.presence = updated.presence;
      }
   }
}
