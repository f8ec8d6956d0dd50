/*
 * Filters an adapter's items by a typed constraint, matching when the lowercased item text
 * contains the lowercased constraint, either as typed or after accented letters in the item are
 * replaced by plain ones. A constraint containing spaces also matches items where its words appear
 * in the same order with any text between them. performFiltering builds the result list from a
 * snapshot of the full list, and publishResults swaps that list into mFilteredItems and refills
 * the parent adapter with it. getItem and getEqualItemPosition then work on positions of the
 * currently shown list.
 */
package cz.valrira.valrira.activities;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import cz.valrira.valrira.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AccentFilter<T> extends Filter {

    private final Context mContext;
    /**
     * Adapter whose contents are replaced on every published result, so its positions line up with
     * mFilteredItems.
     */
    private final ArrayAdapter<T> mParentAdapter;
    private ArrayList<T> mFilteredItems;
    /**
     * Full, unfiltered list that every filtering pass starts from; it is its own copy, so later
     * changes to the list passed to the constructor do not reach it.
     */
    private final ArrayList<T> mAllItems;

    public AccentFilter(Context context, ArrayAdapter<T> parentAdapter, List<T> items) {
        mContext = context;
        mParentAdapter = parentAdapter;
        mFilteredItems = new ArrayList(items);
        mAllItems = (ArrayList) mFilteredItems.clone();
    }

    public T getItem(int position) {
        return mFilteredItems.get(position);
    }

    /**
     * Returns the first position in the shown list whose element equals item, or -1 if none does;
     * item must be non-null because equals is called on it.
     */
    public int getEqualItemPosition(T item) {
        for (int index = 0; index < mFilteredItems.size(); index++) {
            if (item.equals(mFilteredItems.get(index))) {
                return index;
            }
        }
        return -1;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The locale drives both lowercasing steps, so constraint and item text fold case the same
        // way.
        Locale locale = Helper.getLocale(mContext);

        // Process constraint -> tranform to lowercase and regex if space is present
        FilterResults filterResults = new FilterResults();
        String lowerCaseFilter = constraint == null ? null : constraint.toString().toLowerCase(locale);

        if (lowerCaseFilter!=null && lowerCaseFilter.length() > 0) {
            // Retrieve allItems into new array from synchronized source
            ArrayList<T> newItems = new ArrayList();
            ArrayList<T> allItems = null;
            synchronized (this) {
                // Filter runs performFiltering on a worker thread, so the full list is copied
                // under the lock and the loop below iterates that snapshot.
                allItems = new ArrayList<T>(mAllItems);
            }

            // Build one regex matching all words of the filter in order (space present)
            String regexFilter = Pattern.quote(lowerCaseFilter).replace(" ", "\\E.* .*\\Q");
            Pattern filterRegex = null;
            // The regex is used only for multi-word filters; if it fails to compile, filterRegex
            // stays null and only the substring test in filterMatches applies.
            if (lowerCaseFilter.contains(" ")) {
                try {
                    filterRegex = Pattern.compile(regexFilter);
                } catch (PatternSyntaxException e) {
                    filterRegex = null;
                }
            }

            // Iterate through all items, perform regex, if it matches, add to list of new items
            for (T value : allItems) {
                // The regex is tested against the accented text only; diacritics are stripped just
                // in filterMatches.
                String lowerCaseValue = value.toString().toLowerCase(locale);
                if (filterMatches(lowerCaseFilter,lowerCaseValue)
                        || (filterRegex != null
                            && filterRegex.matcher(lowerCaseValue).find())) {
                    newItems.add(value);
                }
            }

            filterResults.values = newItems;
            filterResults.count = newItems.size();
        } else {
            // Return all items
            synchronized (this) {
                // An empty or null constraint publishes mAllItems itself, so mFilteredItems then
                // shares that list object.
                filterResults.values = mAllItems;
                filterResults.count = mAllItems.size();
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mFilteredItems = (ArrayList<T>) results.values;
        mParentAdapter.notifyDataSetChanged();
        mParentAdapter.clear();
        for(T currentItem : mFilteredItems) {
            mParentAdapter.add(currentItem);
        }
        mParentAdapter.notifyDataSetInvalidated();
    }

    /**
     * True if the filter is a substring of the value, or of the value with its diacritics
     * stripped, so "cerveny" matches "červený"; the filter itself is not stripped.
     */
    private boolean filterMatches(String lowerCaseFilter, String lowerCaseValue) {
        if (lowerCaseValue.contains(lowerCaseFilter)) {
            return true;
        } else {
            // try converting accented characters
            String unAccentedValue = stripDiacritics(lowerCaseValue);
            if (unAccentedValue.contains(lowerCaseFilter)) {
                return true;
            }
        }
        return false;
    }

    private String stripDiacritics(String lowerCaseValue) {
        // maps accented letters to plain lowercase ones
        return lowerCaseValue
                .replace('á', 'a')
                .replace('Á', 'a')
                .replace('ä', 'a')
                .replace('Ä', 'a')
                .replace('č', 'c')
                .replace('Č', 'c')
                .replace('ď', 'd')
                .replace('Ď', 'd')
                .replace('é', 'e')
                .replace('É', 'e')
                .replace('ě', 'e')
                .replace('Ě', 'e')
                .replace('í', 'i')
                .replace('Í', 'i')
                .replace('ň', 'n')
                .replace('Ň', 'n')
                .replace('ó', 'o')
                .replace('Ó', 'o')
                .replace('ö', 'o')
                .replace('Ö', 'o')
                .replace('ř', 'r')
                .replace('Ř', 'r')
                .replace('š', 's')
                .replace('Š', 's')
                .replace('ť', 't')
                .replace('Ť', 't')
                .replace('ú', 'u')
                .replace('Ú', 'u')
                .replace('ů', 'u')
                .replace('Ů', 'u')
                .replace('ü', 'u')
                .replace('Ü', 'u')
                .replace('ý', 'y')
                .replace('Ý', 'y')
                .replace('ž', 'z')
                .replace('Ž', 'z');
    }
}
