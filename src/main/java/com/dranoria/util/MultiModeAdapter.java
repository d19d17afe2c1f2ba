package com.dranoria.util;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Wraps a list adapter and keeps a set of checked positions while a selection mode is on. Checked
 * rows are shown activated.
 */
public class MultiModeAdapter extends BaseAdapter {

    private final ListAdapter adapter;
    private final TreeSet<Integer> checked = new TreeSet<>();
    private boolean mode;

    public MultiModeAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Positions past the end are dropped.
                checked.tailSet(adapter.getCount()).clear();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void startMode() {
        mode = true;
        notifyDataSetChanged();
    }

    public void endMode() {
        mode = false;
        checked.clear();
        notifyDataSetChanged();
    }

    public void beginSelection() {
        startMode();
    }

    public void endSelection() {
        endMode();
    }

    public boolean isMode() {
        return mode;
    }

    public int checkedCount() {
        return checked.size();
    }

    public int getCheckedCount() {
        return checked.size();
    }

    /**
     * @return the checked positions in ascending order.
     */
    public List<Integer> getCheckedItemPositions() {
        return new ArrayList<>(checked);
    }

    /**
     * @return the item at the first checked position, or null with nothing checked.
     */
    public Object getCheckedItem() {
        return checked.isEmpty() ? null : getItem(checked.first());
    }

    public void setItemChecked(int position, boolean value) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        if (value) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setChecked(int position, boolean value) {
        setItemChecked(position, value);
    }

    public void toggleItemChecked(int position) {
        setItemChecked(position, !checked.contains(position));
    }

    public void toggle(int position) {
        toggleItemChecked(position);
    }

    public boolean isItemChecked(int position) {
        return checked.contains(position);
    }

    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            checked.add(i);
        }
        notifyDataSetChanged();
    }

    /** Checks every row after the first checked one. */
    public void selectAfter() {
        if (!checked.isEmpty()) {
            for (int i = checked.first(); i < getCount(); i++) {
                checked.add(i);
            }
            notifyDataSetChanged();
        }
    }

    /** Checks every row before the last checked one. */
    public void selectBefore() {
        if (!checked.isEmpty()) {
            for (int i = 0; i <= checked.last(); i++) {
                checked.add(i);
            }
            notifyDataSetChanged();
        }
    }

    /** Checks every row between the first and the last checked one. */
    public void selectBetween() {
        if (!checked.isEmpty()) {
            for (int i = checked.first(); i <= checked.last(); i++) {
                checked.add(i);
            }
            notifyDataSetChanged();
        }
    }

    /** Inverts the selection. */
    public void selectOthers() {
        for (int i = 0; i < getCount(); i++) {
            if (!checked.remove(i)) {
                checked.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the checked state of a row outside the adapter (a list header); position -1 is not
     * an adapter row, so it shows unchecked.
     */
    public void updateHeader(View view, int position) {
        if (view != null) {
            view.setActivated(mode && checked.contains(position));
        }
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = adapter.getView(position, convertView, parent);
        view.setActivated(mode && checked.contains(position));
        return view;
    }
}
