/*
 * Keeps an ordered list of sensitive-patient items and tells registered ActionListeners whenever
 * it changes. Adding items, clearing the list and checking or unchecking every item each fire one
 * ActionEvent. While the changing flag is set, those notifications are suppressed, and turning the
 * flag off fires one catch-up event. The list methods that notify are synchronized, so listeners
 * run while this list's lock is held.
 */
package gov.va.med.hds.querytool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The model is a list.
 */
public class SensitiveList implements ISensitiveList {
  private List list = new ArrayList();
  private EventListenerList eventListeners = new EventListenerList();
  private boolean changing = false;

  public synchronized void add(ISensitiveListItem item) {
    list.add(item);
    fireChanged();
  }

  public synchronized ISensitiveListItem getItem(int index) {
    // Any index outside 0 to size-1, such as -1 or size, returns null rather than throwing.
    if (index > -1 && index < list.size()) {
      return (ISensitiveListItem) list.get(index);
    }
    return null;
  }

  public synchronized int getSize() {
    return list.size();
  }

  /**
   * Check all items in the list.
   */
  public void checkAll() {
    changeSelection(true);
  }
  
  private synchronized void changeSelection(boolean selection) {
    for (int i=0; i<list.size(); i++) {
      ((ISensitiveListItem) list.get(i)).setChecked(selection);
    }
    // Fires once after every item is updated, not once per item.
    fireChanged();
  }

  public void clearAllChecks() {
    changeSelection(false);
  }

  /**
   * Add ActionListener and fire actionPerformed method when list changed.
   * @param listener - ActionListener.
   */
  public void addActionListener(ActionListener listener) {
    eventListeners.add(ActionListener.class, listener);
  }

  public void removeActionListener(ActionListener listener) {
    eventListeners.remove(ActionListener.class, listener);
  }
  
  /**
   * Notify the action listeners that the list changed.
   */
  private void fireChanged() {
  	// don't bother with firing changes if change event in progress.
  	if (!changing && eventListeners.getListenerCount() > 0) {
      // The event carries this list as its source, with id 0 and no command string.
      ActionEvent event = new ActionEvent(this, 0, null);
      ActionListener[] ala = (ActionListener[]) eventListeners.getListeners(
        ActionListener.class);
      for (int i=0; i<ala.length; i++) {
        ala[i].actionPerformed(event);
      }
    }
  }
  
  public void removeAllListeners() {
    while (eventListeners.getListenerCount() > 0) {
      // The array holds type and listener pairs, so indexes 0 and 1 are always the first
      // registered pair, which is removed on each pass until none remain.
      Object[] list = eventListeners.getListenerList();
      Object type = list[0];
      Object listener = list[1];
      eventListeners.remove((Class) type, (EventListener) listener);
    }
  }
  
  public synchronized void clearList() {
    list.clear();
    fireChanged();
  }
  
  public void setChanging(boolean changing) {
  	boolean oldChanging = this.changing;
  	this.changing = changing;
  	// Fires only on a true-to-false change; setting false twice, or setting true, does not notify.
  	if (!changing && oldChanging) {
  		// fire the change held back while changing.
  		fireChanged();
  	}
  }
  
  public boolean isChanging() {
  	return changing;
  }
}
