/*
 * Holds the shared state of a query parameter value: an ID, a list of values, a display label, a
 * default display text seeded from the subclass's empty prompt, a read-only flag and a constraint
 * name. Most accessors synchronize on one lock object, which starts as the instance itself and can
 * be swapped with setLock. The setters for values, ID, display text, default display text and
 * constraint name notify registered PropertyChangeListeners through firePropertyChanged while
 * still holding that lock. Subclasses supply getEmptyDisplayText and may override accessors.
 */
package gov.va.med.hds.querytool.types;

import gov.va.med.hds.querytool.IValue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Basic intialization methods common to all parameters.
 * 
 */
public abstract class AbstractType implements IValue {
	/**
	 * The same list object for the instance's lifetime; setValues refills it in place.
	 */
	private List values = new ArrayList();
	private String id;
	private String defaultDisplayText;
	private String displayText = new String();
	private boolean isReadOnly = false;

	private EventListenerList propertyChangeListeners = new EventListenerList();
	private String constraintName = "";

	/**
	 * Monitor for nearly all accessors; it is this instance until setLock replaces it.
	 */
	private Object lock = this;
	private Object editorID;
	private Object displayFieldCategory;

	
	/**
	 *  Contructor that generates display text.
	 */
	public AbstractType() {
		super();
		// getEmptyDisplayText is a subclass override called here, before the subclass's own field
		// initializers have run, so its result cannot come from those fields.
		this.defaultDisplayText = this.getEmptyDisplayText();
		this.id = "Blank ID";
	}
	
	public AbstractType (String id) {
		this();
		// Assigned directly, so unlike setID no "ID" event fires.
		this.id = id;
	}
	
	public List getValues() {
		List copyOfValues = null;
		synchronized( this.lock ) {
			// Hands back the internal list itself, so the caller sees later setValues changes.
			copyOfValues = values;
		}
		return copyOfValues;
	}

	public void setValues(List list) {
		synchronized( this.lock ) {
			// Clearing and refilling keeps list references held by callers valid; a null argument
			// makes addAll throw NullPointerException after the old values are already gone.
			this.values.clear();
			this.values.addAll( list );
			// The event carries no old or new value, so listeners have to reread getValues.
			this.firePropertyChanged( "VALUES", null, null );
		}
	}
	
	public String getID() {
		String returnValue = null;
		synchronized( this.lock ) {
			returnValue = this.id;
		}
		return returnValue;
	}
	
	/**
	 * 	A type can only be edited, all types must possess values.
	 */
	public boolean isValue() {
		return true;
	}

	public void setID(String id) {
		String oldText = this.id;
		synchronized( this.lock ) {
			this.id = id;		
			this.firePropertyChanged( "ID", oldText, this.id);
		}
	}


	public String getDefaultDisplayText() {
		String defaultText = null;
		synchronized( this.lock ) {
			defaultText = this.defaultDisplayText;
		}
		return defaultText;
	}

	public void setDefaultDisplayText(String defaultDisplayText) {
		String oldText = this.defaultDisplayText;
		synchronized( this.lock ) {
			this.defaultDisplayText = defaultDisplayText;
			this.firePropertyChanged("DEFAULT_DISPLAY", oldText, this.defaultDisplayText);
		}
	}
	
	public String getDisplayText() {
		String text = null;
		synchronized( this.lock ) {
			text = this.displayText;
		}
		return text;
	}
	
	public void setDisplayText(String displayText) {
		String oldText = this.displayText;
		synchronized( this.lock ) {
			this.displayText  = displayText ;
			this.firePropertyChanged("DISPLAY", oldText, this.displayText );
		}
	}

	public String getFullDisplayText() {
		String _displayText = null;
		synchronized( this.lock ) {
			_displayText = new String();
			
			if( this.displayText != null ) {
				_displayText += this.displayText;
			}
			
			// The result joins the display label and the default display text with one space,
			// leaving the space out when either is empty; for example label "Age" and default
			// "over 30" give "Age over 30", while an empty label gives just "over 30".
			String valText = this.getValueText();
			if( valText.length() > 0 && _displayText.length() > 0 ) {
				_displayText += " ";
			}
			if( valText.length() > 0 ) {
				_displayText += valText;
			}
			
		}
		return _displayText;
	}
	
	/**
	 * Returns the default display text, or an empty string when it is null.
	 */
	private String getValueText() {
		String valText = null;
		synchronized( this.lock ) {
			valText = new String();
			
			if( this.defaultDisplayText != null ) {
				valText += this.defaultDisplayText;
			}
		}
		return valText;
	}
	
	public boolean isReadOnly(){
		boolean isReadOnly = false;
		synchronized( this.lock ) {
			isReadOnly = this.isReadOnly;
		}
		return isReadOnly;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		synchronized( this.lock ) {
			this.isReadOnly = isReadOnly;
		}
	}

	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		synchronized( this.lock ) {
			this.propertyChangeListeners.add( PropertyChangeListener.class, listener );
		}
	}
	
	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		synchronized( this.lock ) {
			this.propertyChangeListeners.remove( PropertyChangeListener.class, listener );
		}
	}

	/**
	 * Sends one event to each listener in turn with no check that old and new differ, and each
	 * listener runs on the caller's thread while the lock is held.
	 */
	protected void firePropertyChanged( String changed, String oldItem, String newItem ) {
		synchronized( this.lock ) {
			// only construct the property change event if it is going to be used
			if( this.propertyChangeListeners.getListenerCount() > 0 ) {
				// get all the listeners to be notified from changes to this type instance
				EventListener[] listeners = this.propertyChangeListeners.getListeners( PropertyChangeListener.class );
				
				// iterate through the lists to notifiy them of the change
				PropertyChangeEvent pce = new PropertyChangeEvent(this, changed, oldItem, newItem);
				for( int i = 0; i < listeners.length; i++ ) {
					PropertyChangeListener listener = (PropertyChangeListener)listeners[i];
					listener.propertyChange(pce);
				}
			}
		}
	}
	
	/**
	 *  Subclass implementation will return appropriate string for
	 *  No Value Selection editor.
	 *
	 */
	public abstract String getEmptyDisplayText();


	public String getConstraintName() {
		String constraintName = null;
		synchronized( this.lock ) {
			constraintName = this.constraintName;
		}
		return constraintName;
	}

	/**
	 * @see gov.va.med.hds.querytool.IValue#setConstraintName(String)
	 */
	public void setConstraintName(String constraintName) {
		String oldText = this.constraintName;
		synchronized( this.lock ) {
			this.constraintName = constraintName;		
			this.firePropertyChanged( "constraintName", oldText, this.constraintName );
		}
	}
	
	/**
	 * @see gov.va.med.hds.querytool.IValue#setLock(Object)
	 */
	public void setLock( Object lock ) {
		// Later calls synchronize on the new object, so a caller can make this value share one
		// monitor with other objects.
		synchronized( this.lock ) {
			this.lock = lock;
		}
	}


	/**
	 * Lets subclasses update the default text without notifying listeners.
	 */
	protected void setDefaultDisplayTextNoEvent (String displayText) {
		synchronized( this.lock ) {
			this.defaultDisplayText = displayText;
		}
	}

	
	/**
	 * @see gov.va.med.hds.querytool.IValue#clearListeners()
	 */
	public void clearListeners() {
		synchronized (this.lock) {
			// The listener list holds class and listener in alternating slots, so the loop steps
			// by two over a copy taken before any removal changes the list.
			Object[] items = new Object[ this.propertyChangeListeners.getListenerList().length ];
			System.arraycopy(this.propertyChangeListeners.getListenerList(), 0, items, 0, this.propertyChangeListeners.getListenerList().length);
			for (int i = 0; i < items.length - 1; i += 2) {
				Class listenerClass = (Class)items[i];
				EventListener listener = (EventListener)items[i + 1];
				this.propertyChangeListeners.remove (listenerClass, listener);
			}
		}
	}

	/**
	 * The editor ID and display field category are read and written without the lock.
	 */
	public Object getEditorID() {
		return this.editorID;
	}
	
	/**
	 * @see gov.va.med.hds.querytool.IValue#setEditorID(Object)
	 */
	public void setEditorID(Object id) {
		this.editorID = id;
	}

	/**
	 * @see gov.va.med.hds.querytool.IValue#getDisplayFieldCategory()
	 */
	public Object getDisplayFieldCategory() {
		return this.displayFieldCategory;
	}

	/**
	 * @see gov.va.med.hds.querytool.IValue#setDisplayFieldCategory(Object)
	 */
	public void setDisplayFieldCategory(Object displayFieldCategory) {
		this.displayFieldCategory = displayFieldCategory;
	}
}
