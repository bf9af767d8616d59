/*
 * Holds the observer bookkeeping shared by wheel adapters, leaving item count and item views to
 * subclasses, and supplies no drop-down view by returning null.
 */
package com.zallevia.videofullscreen.lootbonus.WheelSlot.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */

public abstract class AbstractWheelAdapter implements WheelAdapter {
    // Observers
    private List<DataSetObserver> observers;

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration, so unregistering before that does
        // nothing; registering one observer twice adds it twice, and each remove drops one copy.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer){
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
