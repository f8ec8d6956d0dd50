/*
 * Extends ArrayAdapter with a selection set keyed by list position and stored in a
 * SparseBooleanArray, plus the index of the item that became the first selection. setNewSelection,
 * removeSelection and clearSelection change the set and call notifyDataSetChanged so the list
 * redraws. getSelectedIndices and getSelectedCount count only entries marked true.
 * saveInstanceState and loadInstanceState carry the set and the first index through a Bundle so
 * they survive recreation.
 */
package cz.valrira.valrira.activities.gui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import cz.valrira.valrira.SparseBooleanSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple adapter implementation that
 * supports multiple selection (simple).
 */
public class SelectableAdapter<TItemType> extends ArrayAdapter<TItemType>
{
    private static final String KEY_SELECTION            = "SelectableAdapter_Selection";
    private static final String KEY_FIRST_SELECTED_INDEX = "SelectableAdapter_FirstSelectedIndex";

    //
    // Members
    //
    protected List<TItemType> mValues;
    protected LayoutInflater  mInflater;
    /**
     * Keys are positions; an entry stored as false stays present until removed, so size() counts
     * it and readers filter on true.
     */
    private   SparseBooleanArray mSelection;
    /**
     * -1 means no selection.
     */
    private   int             mFirstSelectedItemIndex;

    public SelectableAdapter(Context context, List<TItemType> objects)
    {
        super(context, android.R.layout.simple_list_item_1, objects);

        mValues = objects;
        mInflater = LayoutInflater.from(context);
        mSelection = new SparseBooleanArray();
        mFirstSelectedItemIndex = -1;
    }

    public void setNewSelection(int position, boolean value)
    {
        mSelection.put(position, value);
        // Recorded only when this put leaves exactly one entry, e.g. selecting 4 in an empty set
        // makes 4 first; later selections keep it.
        if (mSelection.size() == 1)
            mFirstSelectedItemIndex = position;
        notifyDataSetChanged();
    }

    public boolean isPositionChecked(int position)
    {
        // A position never put returns false.
        return mSelection.get(position);
    }

    public void removeSelection(int position)
    {
        mSelection.delete(position);

        if (mSelection.size() == 0)
            mFirstSelectedItemIndex = -1;
        else if (mFirstSelectedItemIndex == position)
        {
            // Keys iterate in ascending order, so the new first is the smallest selected position,
            // not the next one selected in time: with {2, 5, 7} and 5 first, removing 5 makes 2
            // first.
            for (int i = 0; i < mSelection.size(); i++)
            {
                if (mSelection.valueAt(i))
                {
                    mFirstSelectedItemIndex = mSelection.keyAt(i);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        // A fresh array replaces the old one, so an array restored by loadInstanceState is not
        // changed in place.
        mSelection = new SparseBooleanArray();
        mFirstSelectedItemIndex = -1;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return getSelectedIndices().size();
    }

    public List<Integer> getSelectedIndices()
    {
        List<Integer> selection = new ArrayList<>();
        for (int i = 0; i < mSelection.size(); i++)
        {
            if (mSelection.valueAt(i))
                selection.add(mSelection.keyAt(i));
        }
        return selection;
    }

    /**
     * Method that saves instance state (selection) into Bundle.
     * @param outBundle Bundle to save
     */
    public void saveInstanceState(Bundle outBundle)
    {
        // The array is wrapped in SparseBooleanSerializer so it can be stored as a Serializable.
        outBundle.putSerializable(KEY_SELECTION,
                                  new SparseBooleanSerializer(mSelection));
        outBundle.putInt(KEY_FIRST_SELECTED_INDEX, mFirstSelectedItemIndex);
    }

    /**
     * Method that loads instance state (selection) from Bundle.
     * @param savedInstanceState Bundle with saved state.
     */
    public void loadInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
            return;

        Serializable spbArraySerial =
                savedInstanceState.getSerializable(KEY_SELECTION);
        // A missing value or one of another type keeps the current selection.
        if (   spbArraySerial != null
            && spbArraySerial instanceof SparseBooleanSerializer)
        {
            mSelection =
                    ((SparseBooleanSerializer)spbArraySerial).getSparseBooleanArray();
        }

        // Bundle.getInt gives 0 when the key is absent, so a bundle saved without it restores 0
        // rather than -1.
        mFirstSelectedItemIndex = savedInstanceState.getInt(KEY_FIRST_SELECTED_INDEX);

        notifyDataSetChanged();
    }

    public int getFirstSelectedItemIndex() {
        return mFirstSelectedItemIndex;
    }
}
