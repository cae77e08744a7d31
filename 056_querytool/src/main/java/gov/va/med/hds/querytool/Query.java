/*
 * Holds one query's identity, its constraint tree and its display-field list, and re-fires changes
 * from both as PropertyChangeEvents whose source is this query. Constraint events pass through
 * processParameterChange, which may prune display fields before forwarding. Display-list events
 * are forwarded as "disp", "disp.add" or "disp.remove". One EventListenerList stores the
 * property-change, data-needed and finalize listeners. The first getName or init call asks
 * data-needed listeners for "query.all", and reset re-arms that request. While changing is true,
 * no property events go out.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.types.Empty;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This is the main query class that defines the Query constraints and
 * displayFields. The methods in this class can be called by a caller directly
 * or indirectly through GUI components exposed through the query tool.
 */
public class Query implements IQuery
{

    /**
     * Compared against the QueryID sentinels by isUnsavedQueryID and isNullQueryID, and used with
     * the display name by equals.
     */
    private IQueryID       queryID;
    private String displayName = "";
    private String name        = "";
    /**
     * Set true by every event that firePropertyChanged lets through and by the setters outside a
     * changing period. Cleared only by setChanged(false) and reset.
     */
    private boolean queryChanged = false;
    private Object owner;

    private IConstraint constraints = new Constraint();

    private IDisplayFieldList displayFields;

    private EventListenerList eList = new EventListenerList();

    /**
     * Guards the one-time "query.all" data-needed request made by getName and init.
     */
    private boolean hydrateRequested = false;

    /**
     * Being volatile, a change made on one thread is seen by firePropertyChanged and updateChange
     * on another.
     */
    private volatile boolean changing = false;

    private PropertyChangeListener valueChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            processParameterChange(e);

        }
    };

    /**
     * Maps the constraint event's name onto the name this query re-fires, and prunes display
     * fields first when constraints were cleared.
     */
    private void processParameterChange(PropertyChangeEvent e)
    {

        String propertyName = null;

        // Names are compared without regard to case and tested in this order, so "parm.clearAll"
        // never reaches the plain "parm" branch.
        if(e.getPropertyName().equalsIgnoreCase("parm.clearAll"))
        {
            displayFields.clearAll();
            propertyName = "parm.clearAll";
        }
        else if (e.getPropertyName().equalsIgnoreCase("parm.clearConstraint"))
        {
            // Keeps only the display fields whose category is still among the constraints' types.
            // For example, with types [A] and fields in categories A and B, the B field is
            // removed.
            List types = constraints.getDisplayFieldTypes();
            // Fields are collected first and removed afterwards, so removals do not shift the
            // indexes the loop is still walking.
            List removeList = new LinkedList();
            for(int i = 0; i < displayFields.size(); i++)
            {
                IDisplayField f = displayFields.get(i);
                if(!types.contains(f.getCategory()))
                {
                    removeList.add(f);
                }
            }

            Iterator i = removeList.iterator();
            while(i.hasNext())
            {
                displayFields.remove((IDisplayField)i.next());
            }
            propertyName = "parm.clearConstraint";

        }
        else if (e.getPropertyName().equalsIgnoreCase("parm.addConstraint"))
        {
            propertyName = "parm.addConstraint";
        } else  if (e.getPropertyName().equalsIgnoreCase("parm"))
        {

            propertyName = "parm";
        }

        // Any other property name leaves propertyName null, and the event is still forwarded with
        // a null name and the original old and new values.
        firePropertyChanged(propertyName, e.getOldValue(),
                            e.getNewValue());

    }

    /**
     * Display-list events carry no old or new value, only the kind of change.
     */
    private ListDataListener displayFieldsListener = new ListDataListener()
    {
        public void intervalAdded(ListDataEvent e)
        {
            firePropertyChanged("disp.add", null, null);
        }

        public void intervalRemoved(ListDataEvent e)
        {
            firePropertyChanged("disp.remove", null, null);
        }

        public void contentsChanged(ListDataEvent e)
        {
            firePropertyChanged("disp", null, null);
        }
    };

    private Query()
    {
    }

    /**
     * The Empty value is added before valueChangeListener is registered, so that addition never
     * reaches processParameterChange.
     */
    public Query(IQueryID queryID, Object owner)
    {
        Empty empty = new Empty();
        constraints.addValue(empty);
        constraints.addPropertyChangeListener(this.valueChangeListener);
        displayFields = new DisplayFieldList();
        displayFields.addListDataListener(displayFieldsListener);
        // Data requests raised by the constraints are re-fired to this query's own data-needed
        // listeners with the same action command.
        constraints.addDataNeededListener(new IParmDataNeededListener()
                                         {
                                             public void actionPerformed(ActionEvent
                    e)
                            {
                                fireDataNeeded(e.getActionCommand());
                            }
                        });
                this.queryID = queryID;
                this.owner = owner;
            }

    public Object getUserContext()
    {
        return owner;
    }

    public IQueryID getQueryID()
    {
        return queryID;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Each listener gets its own ActionEvent, with this query as the source, and listeners are
     * called in order on the calling thread.
     */
    private void fireDataNeeded(String action)
    {

        if (eList.getListenerCount(IDataNeededListener.class) > 0)
        {
            EventListener[] s = eList.getListeners(IDataNeededListener.class);
                for(int i = 0; i < s.length; i++)
                {
                    IDataNeededListener listener = (IDataNeededListener)s[i];
                    listener.actionPerformed(new ActionEvent(this,
                            ActionEvent.ACTION_PERFORMED, action));
                }
            }
        }


    /**
     * Marks the query changed and then fires with the old and new names. Both steps are skipped
     * while changing is true.
     */
    public void setDisplayName(String displayName)
    {
        String oldName = this.displayName;
        this.displayName = displayName;
        updateChange();

        firePropertyChanged("query.displayName", oldName,
                                    this.displayName);
    }

    public void setQueryID(IQueryID queryID)
    {
        IQueryID oldID = this.queryID;
        this.queryID = queryID;

        updateChange();
        firePropertyChanged("query.id", oldID,
                                      queryID);

    }

    public void addPropertyChangeListener(PropertyChangeListener changeListener)
    {
        eList.add(PropertyChangeListener.class,
                  changeListener);
          }

          public void addDataNeededListener(IDataNeededListener d)
    {
        eList.add(IDataNeededListener.class,
                  d);
          }

          /**
           * When not changing, queryChanged becomes true even if no listener is registered, and
           * also for "disp" events.
           */
          private void firePropertyChanged(String propertyName,
                                           Object oldVal,
                                           Object newVal)
    {
        //don't fire property change events whlie the query tool is changing
        if(changing)
        {
            return;
        }
        queryChanged = true;
        if (eList.getListenerCount(PropertyChangeListener.class) > 0)
        {
            PropertyChangeListener[] listeners = (PropertyChangeListener[]) eList.getListeners(
                    PropertyChangeListener.class);
            // One event object is shared by all listeners for this change.
            PropertyChangeEvent pce = new PropertyChangeEvent(this, propertyName, oldVal, newVal);
            for(int i = 0; i < listeners.length ; i++)
            {
                listeners[i].propertyChange(pce);
            }
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener changeListener)
    {
        eList.remove(PropertyChangeListener.class,
                     changeListener);
          }

          public void removeDataNeededListener(IDataNeededListener d)
    {
        eList.remove(IDataNeededListener.class,
                     d);
          }

    public boolean isQueryChanged()
    {
        return queryChanged;
    }

    public void setChanged(boolean queryChanged)
    {
        this.queryChanged = queryChanged;
    }

    /**
     * The request is fired before the return, and listeners run synchronously. A listener that
     * calls setName during the request therefore changes the value returned here.
     */
    public String getName()
    {
        if(!hydrateRequested)
        {
            hydrateRequested = true;
            fireDataNeeded("query.all");
        }
        return name;
    }

    public void setName(String name)
    {
        String oldName = this.name;
        this.name = name;
        updateChange();

        firePropertyChanged("query.name", oldName,
                                      this.name);
    }

    public boolean isHydrateRequested()
    {
        return hydrateRequested;
    }

    public boolean isUnsavedQueryID()
    {
        return this.queryID.equals(QueryID.unsavedID);

    }

    public boolean isNullQueryID()
    {
        return this.queryID.equals(QueryID.nullID);

    }

    public String toString()
    {
        return displayName;
    }

    /**
     * Only a true-to-false transition fires. For example, setChanging(true), then setName("x"),
     * fires nothing and leaves queryChanged untouched. setChanging(false) then fires "query.all",
     * which sets queryChanged true.
     */
    public void setChanging(boolean isChanging)
    {
        boolean oldChanging = changing;
        changing = isChanging;
        //fire the property changed event with all types when changing goes from
        //true to false so consumers can refresh all of their data.
        if(oldChanging && !isChanging)
        {
            // changing is already false here, so firePropertyChanged is not suppressed.
            firePropertyChanged("query.all", null, null);
        }

    }

    public boolean isChanging()
    {
        return changing;
    }

    /**
     * The dirty flag is not touched during a changing period. setChanging(false) later marks it
     * through the "query.all" event.
     */
    private void updateChange()
    {
        if(!changing)
        {
            queryChanged = true;
        }
    }

    public IDisplayFieldList getDisplayFields()
    {
        return displayFields;
    }

    /**
     * Does the same one-time hydrate request as getName, without returning a value.
     */
    public void init()
    {
        if(!this.hydrateRequested)
        {
            hydrateRequested = true;
            fireDataNeeded("query.all");
        }
    }

    /**
     * Events raised while clearing are suppressed because changing is set first. changing is then
     * reset directly rather than through setChanging, so no "query.all" event follows. The next
     * getName or init call requests the data again.
     */
    public void reset()
    {
        this.changing = true;
        displayFields.clearAll();
        constraints.clearAll();
        constraints.clearRelationships();
        this.hydrateRequested = false;
        this.queryChanged = false;
        this.name = "";
        changing = false;
    }

    public boolean isValueSetComplete()
    {
        return constraints.isValueSetComplete();
    }

    public List getDisplayFieldTypes()
    {
        return constraints.getDisplayFieldTypes();
    }

    public void addFinalizeListener(IFinalizeListener listener)
    {
        eList.add(IFinalizeListener.class,
                  listener);
          }

          public void removeFinalizeListener(IFinalizeListener listener)
    {
        eList.remove(IFinalizeListener.class,
                     listener);
          }

          /**
           * Finalize listeners are told before the superclass finalizer runs, and each gets the
           * same EventObject with this query as the source.
           */
          protected void finalize() throws Throwable
    {
        if (eList.getListenerCount(IFinalizeListener.class) > 0)
        {

            EventObject e = new EventObject(this);
            IFinalizeListener[] listeners = (IFinalizeListener[]) eList.getListeners(
                    IFinalizeListener.class);
            for(int i = 0; i < listeners.length ; i++)
            {
                listeners[i].preprocessFinalization(e);
            }
        }
        super.finalize();

    }

    public void setHydrateRequested(boolean hydrateRequested) {
        this.hydrateRequested = hydrateRequested;
    }

    /**
     * Two queries are equal when their IDs are equal and their display names match, ignoring case.
     */
    public boolean equals(Object obj)
    {
        return obj instanceof Query &&
        ((Query)obj).getQueryID().equals(getQueryID()) &&
        ((Query)obj).getDisplayName().equalsIgnoreCase(
        getDisplayName());
    }

    public IConstraint getConstraints()
    {
        return constraints;
    }

}
