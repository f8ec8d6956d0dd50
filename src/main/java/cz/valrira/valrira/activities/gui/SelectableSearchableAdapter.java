package cz.valrira.valrira.activities.gui;

import android.content.Context;
import android.widget.Filter;
import android.widget.ListView;

import cz.valrira.valrira.activities.AccentFilter;

import java.util.List;

public abstract class SelectableSearchableAdapter<TItemType> extends SelectableAdapter<TItemType>
{
    protected abstract ListView getListView();

    //
    // Members
    //
    private TItemType mEmptyItem;
    private TItemType mCurrentItem;

    /**
     * Null when no filter objects were given to the constructor.
     */
    private AccentFilter<TItemType> mItemFilter;
    private boolean mIsFilterEnabled;
    private boolean mIsFiltering;

    // Temporary members
    private int mTempPosition;

    public SelectableSearchableAdapter(Context context,
                                       TItemType emptyItem,
                                       List<TItemType> values,
                                       List<TItemType> filterObejcts)
    {
        super(context, values);

        mEmptyItem = emptyItem;
        mCurrentItem = emptyItem;

        // Filtering is possible only when filter objects are supplied.
        mIsFilterEnabled = (filterObejcts != null);
        if (mIsFilterEnabled)
        {
            mItemFilter = new AccentFilter<>(context, this, filterObejcts);
            mIsFiltering = false;
        }
    }

    public TItemType getCurrentItem()
    {
        return mCurrentItem;
    }

    public void setCurrentItem(TItemType currentItem)
    {
        mCurrentItem = currentItem;
    }

    public TItemType getEqualItem(TItemType item)
    {
        if (mIsFiltering)
        {
            // While filtering, lookup goes through the filter's current result rather than the
            // full value list.
            return mItemFilter.getItem(mItemFilter.getEqualItemPosition(item));
        }
        else
        {
            for (TItemType itemReg : mValues)
            {
                if (itemReg.equals(item))
                    return itemReg;
            }
        }

        // Null when no stored item equals the argument.
        return null;
    }

    public void scrollToCurrentItem()
    {
        // Scroll to current item if it is found in the list
        mTempPosition = getItemPosition(mCurrentItem);
        if (mTempPosition >= 0)
        {
            // Selection is deferred to the list's message queue and reads mTempPosition when it
            // runs, so a later call before then overrides the position.
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(mTempPosition);
                }
            });
        }
    }

    @Override
    public Filter getFilter()
    {
        // Once a filter is requested (and filter objects were given), getItem and position
        // lookups use the filter's results for the rest of the adapter's life.
        mIsFiltering = mIsFilterEnabled;
        return mItemFilter;
    }

    @Override
    public TItemType getItem(int position)
    {
        if (mIsFiltering)
            return mItemFilter.getItem(position);

        return super.getItem(position);
    }

    /**
     * Method that returns the position of the item in list.
     * It respects if filtering is on!
     * @param object Object to find
     * @return Position of object (negative if not found)
     */
    private int getItemPosition(TItemType object)
    {
        // Position indexes the filtered list while filtering and the full list otherwise.
        if (mIsFiltering)
            return mItemFilter.getEqualItemPosition(object);
        else
            return this.getPosition(object);
    }
}
