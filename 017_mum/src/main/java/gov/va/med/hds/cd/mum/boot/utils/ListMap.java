package gov.va.med.hds.cd.mum.boot.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ordered map of keys to lists of values.
 */
public class ListMap {

    private List keys = new ArrayList();
    private Map map = new HashMap();
    private int size;

    public void add(String key, Object value) {
        List values = (List) map.get(key);
        if (values == null) {
            values = new ArrayList();
            map.put(key, values);
            keys.add(key);
        }
        values.add(value);
        size++;
    }

    /** The index-th value, walking the keys in key list order. */
    public Object get(int index) {
        if (index >= 0) {
            for (int i = 0; i < keys.size(); i++) {
                List values = (List) map.get(keys.get(i));
                if (index < values.size())
                    return values.get(index);
                index -= values.size();
            }
        }
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    /** The values of the key; an empty list when the key is absent. */
    public List get(String key) {
        List values = (List) map.get(key);
        return values != null ? values : new ArrayList();
    }

    public int size() {
        return size;
    }

    public void clear() {
        keys.clear();
        map.clear();
        size = 0;
    }

    /** The live key list. */
    public List getKeys() {
        return keys;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < keys.size(); i++) {
            if (((List) map.get(keys.get(i))).contains(value))
                return true;
        }
        return false;
    }

    public void remove(String key, Object value) {
        List values = (List) map.get(key);
        if (values != null && values.remove(value)) {
            size--;
            if (values.isEmpty()) {
                map.remove(key);
                keys.remove(key);
            }
        }
    }
}
