package com.evdatec.cashbox.mvp;

import android.app.Fragment;
import android.os.Bundle;

import java.util.HashMap;

public class StateFragment extends Fragment {
    private HashMap<String, Object> values = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes, so the map survives activity recreation.
        setRetainInstance(true);
    }

    /**
     * store the given *value* in a Map using the given *key*.
     */
    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    /**
     * get the value corresponding to *key* from the Map.
     */
    public <T> T getValue(String key) {
        // The cast is unchecked, so a wrong T fails only at the caller's assignment.
        return (T) values.get(key);
    }
}
