package gov.va.med.hds.cd.mum.boot.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps its keys in the order they were first added.
 */
public class KeyedList {

    private List keys = new ArrayList();
    private Map map = new HashMap();

    /** Adds the value, replacing the value of a key already present. */
    public void add(Object key, Object value) {
        if (!map.containsKey(key))
            keys.add(key);
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public Object get(int index) {
        return map.get(keys.get(index));
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    /** The live key list. */
    public List getKeys() {
        return keys;
    }

    public int size() {
        return keys.size();
    }

    public void clear() {
        keys.clear();
        map.clear();
    }
}
