package com.evdatec.cashbox.mvp;

import android.app.FragmentManager;

/**
 * Keeps values across activity recreation in a retained StateFragment found by tag.
 */
public class StateRetainer {
    private final FragmentManager fragmentManager;
    private final String tag;
    private StateFragment stateFragment;

    public StateRetainer(FragmentManager fragmentManager, String tag) {
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    /**
     * True when no StateFragment is stored under the tag yet; one is added then.
     */
    public boolean isFirstTimeIn() {
        stateFragment = (StateFragment) fragmentManager.findFragmentByTag(tag);
        if (stateFragment != null) {
            return false;
        }
        stateFragment = new StateFragment();
        fragmentManager.beginTransaction().add(stateFragment, tag).commit();
        return true;
    }

    public void put(String key, Object value) {
        stateFragment.putValue(key, value);
    }

    public Object get(String key) {
        return stateFragment.getValue(key);
    }
}
