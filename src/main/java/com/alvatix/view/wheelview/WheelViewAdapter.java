package com.alvatix.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the wheel item Views rather than text. Implementations should reuse convertView when one
 * is passed, supply a view for empty slots, and tell registered DataSetObservers when the backing
 * data changes.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays an item of wheelview, creating a
     * new View if necessary.
     * @param index
     * @param convertView an old view can be used
     * @param parent
     * @return the item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty item of wheelview, creating a
     * new View if necessary.
     * @param convertView an old view can be used
     * @param parent is parent view group
     * @return the empty View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     *
     * Register an observer that is called when data backed by this adapter
     * changes.
     * @param observer the object will be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered.
     * @param observer the object will be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
