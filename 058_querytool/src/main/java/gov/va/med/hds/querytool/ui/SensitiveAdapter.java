package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ISensitiveList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model adapter for a sensitive list
 *
 */
public class SensitiveAdapter extends AbstractListModel implements
    ISensitiveAdapter {
  private ISensitiveList list;

  /**
   * Any action from the list is treated as a change to every item.
   */
  private ActionListener listener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      fireCheckChange();
    }
  };

  /**
   * List events must be fired on the event dispatch thread, so calls from other threads are
   * re-posted there, to the listeners there are at the time of the change.
   */
  protected void fireCheckChange() {
    if (!SwingUtilities.isEventDispatchThread()) {
      final ListDataListener[] listeners = getListDataListeners();
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          ListDataEvent e = new ListDataEvent(SensitiveAdapter.this,
              ListDataEvent.CONTENTS_CHANGED, 0, getSize() - 1);
          for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].contentsChanged(e);
          }
        }
      });
      return;
    }
    // The whole range is reported; an empty list gives the range 0 to -1.
    fireContentsChanged(this, 0, getSize() - 1);
  }

  /**
   * get list size
   * @return number of items in list
   */
  public int getSize() {
    if (list != null) {
      return list.getSize();
    }
    else {
      return 0;
    }
  }

  /**
   * get element at given index
   * @param i int
   * @return value
   */
  public Object getElementAt(int i) {
    if (list != null) {
      // A null item comes back as null, the same as having no list.
      if (list.getItem(i) != null) {
        return list.getItem(i);
      }
    }
    return null;
  }

  /**
   * assign a list to serve as a data model
   * @param list sensitive list
   */
  public void setModel(ISensitiveList list) {
    // The previous list is detached so its actions no longer reach this adapter.
    if (this.list != null) {
      this.list.removeActionListener(listener);
    }
    this.list = list;
    if (list != null) {

      list.addActionListener(listener);
      // This fires after attaching so views pick up the new contents. Setting null fires nothing.
      fireCheckChange();
    }
  }

}
