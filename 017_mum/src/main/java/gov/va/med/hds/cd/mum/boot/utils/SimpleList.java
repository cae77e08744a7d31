package gov.va.med.hds.cd.mum.boot.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list without nulls or duplicates.
 */
public class SimpleList {

    private List list = new ArrayList();

    public SimpleList() {
    }

    public SimpleList(SimpleList other) {
        addAll(other);
    }

    /** Adds the object unless it is null or already in the list. */
    public void add(Object obj) {
        if (obj != null && !list.contains(obj))
            list.add(obj);
    }

    public void addAll(SimpleList other) {
        for (int i = 0; i < other.size(); i++)
            add(other.get(i));
    }

    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(Object obj) {
        return list.contains(obj);
    }

    public void remove(Object obj) {
        list.remove(obj);
    }

    public void clear() {
        list.clear();
    }

    /** The live list. */
    public List getList() {
        return list;
    }

    public String toString() {
        return list.toString();
    }
}
