/*
 * Base fragment for a searchable list with multi-selection, whose adapter each subclass builds
 * through recreateAdapter. onCreate creates the adapter and restores its state and the saved
 * search text. onCreateView inflates the list, attaches the adapter and mirrors checked rows into
 * the adapter's selection during a modal action mode. The search text lives in mTempLastSearch,
 * shared by state saving, rebuildAdapter and the SearchHandler text watcher, which refilters the
 * adapter on every edit. rebuildAdapter and setupSearch touch mListView or the adapter, so they
 * belong after onCreateView.
 */
package cz.valrira.valrira.activities.gui.select;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cz.valrira.R;
import cz.valrira.valrira.activities.CFilterWatchListView;
import cz.valrira.valrira.activities.gui.SelectableSearchableAdapter;

abstract class ItemListFragment<TItemType> extends Fragment implements IItemListFragment {

    // region -- Abstract --
    abstract protected boolean onContextCreateActionMode(ActionMode mode, Menu menu);
    /**
     * Called for every action-mode menu click; its return value is handed straight back to the
     * list as the listener's result.
     */
    abstract protected boolean onContextActionItemClicked(ActionMode mode, MenuItem item);
    /**
     * Called from onCreate and from every rebuildAdapter; the returned adapter replaces mAdapter
     * outright, so it starts without the old filter or current item.
     */
    abstract protected SelectableSearchableAdapter recreateAdapter(Context context);
    // endregion -- Abstract --

    // region -- Fields --
    // Parent
    protected ISourceSelect mSourceSelect;

    // Search

    protected String mTempLastSearch;
    /**
     * Bundle key under which mTempLastSearch is saved and read back.
     */
    private static final String KEY_LAST_SEARCH = "ItemListFragment_LastSearch";

    // View
    protected CFilterWatchListView mListView;
    /**
     * Can be swapped by rebuildAdapter, so the listeners below read this field when they run
     * instead of holding one adapter instance.
     */
    protected SelectableSearchableAdapter<TItemType> mAdapter;
    // endregion -- Fields --

    // region -- Fragment methods --
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Load by base
        super.onCreate(savedInstanceState);

        // Get parent as interface
        mSourceSelect = (ISourceSelect) getActivity();

        // Set has options menu
        setHasOptionsMenu(true);

        // Recreate adapter
        mAdapter = recreateAdapter(getActivity());

        // Load instances if load bundle
        if (savedInstanceState != null) {

            // Adapter state
            mAdapter.loadInstanceState(savedInstanceState);

            // Last search
            mTempLastSearch = savedInstanceState.getString(KEY_LAST_SEARCH);
            // An empty or missing saved string leaves the adapter unfiltered.
            if (mTempLastSearch != null && mTempLastSearch.length() != 0)
                mAdapter.getFilter().filter(mTempLastSearch);
        }

    }

    /**
     * Relies on mAdapter already being built in onCreate, because setAdapterToView attaches
     * whatever the field holds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load by base
        View result = inflater.inflate(R.layout.fragment_source_select, container, false);

        // Get list view
        mListView = (CFilterWatchListView) result.findViewById(R.id.sourceselect_list_view);

        // Set adapter
        setAdapterToView();

        // Set multiple selection
        mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(
                    android.view.ActionMode mode,
                    int position,
                    long id,
                    boolean checked
            ) {
                // A check adds the row to the adapter's selection and an uncheck removes it,
                // keeping the adapter's count equal to the list's checked rows.
                if (checked)
                    mAdapter.setNewSelection(position, checked);
                else
                    mAdapter.removeSelection(position);
                // With three rows in the adapter's selection this gives a title such as "3
                // selected", using the string resource after the count.
                mode.setTitle(String.format("%d %s", mAdapter.getSelectedCount(), getText(R.string.selected)));
                // Hook for subclasses to react to each change; the base version does nothing.
                ItemListFragment.this.contextSelectionChanged();
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return ItemListFragment.this.onContextActionItemClicked(mode, item);
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return ItemListFragment.this.onContextCreateActionMode(mode, menu);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                // Ending the mode, by back or by a finishing action, drops the adapter's selection
                // so it does not outlive the mode.
                mAdapter.clearSelection();
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed here.
                return false;
            }
        });


        // In this mode a long press opens the action mode and later taps toggle rows through the
        // listener above.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        // Set enable selection by long click
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Sets the list's check state for that row to whatever the adapter already
                // records; returning false leaves the long click unconsumed.
                mListView.setItemChecked(position, mAdapter.isPositionChecked(position));
                return false;
            }
        });

        // Textfilter
        mListView.setTextFilterEnabled(true);

        return result;
    }

    /**
     * mAdapter is null-guarded, while the search text is stored even when null, which onCreate
     * then reads back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Load by base
        super.onSaveInstanceState(outState);

        // Save by adapter
        if (mAdapter != null)
            mAdapter.saveInstanceState(outState);

        // Save last search
        outState.putString(KEY_LAST_SEARCH, mTempLastSearch);
    }
    // endregion -- Fragment methods --

    // region -- Protected helpers --
    protected void rebuildAdapter() {
        // Get filter
        String filter = getCurrentSearchFilter();

        // Get current item
        Object currentItem = null;
        // The filter and current item are read from the old adapter before it is replaced, because
        // the new one starts without either.
        if (mAdapter != null)
            currentItem = mAdapter.getCurrentItem();

        // Recreate adapter
        mAdapter = recreateAdapter(getActivity());

        // Set current item
        if (currentItem != null)
            mAdapter.setCurrentItem((TItemType) currentItem);

        // Set adapter to view
        setAdapterToView();

        // Apply filter
        if (filter != null && filter.length() != 0)
            mAdapter.getFilter().filter(filter);
    }

    protected void setAdapterToView() {

        // Needs mListView, so calling it before onCreateView fails.
        mListView.setAdapter(mAdapter);
    }

    protected String getCurrentSearchFilter() {
        // With no typed text the list view's own stored search is used; for example an empty
        // mTempLastSearch and a list search of "ab" returns "ab".
        if (mTempLastSearch == null || mTempLastSearch.length() == 0)
            return mListView.GetLastSearch();
        return mTempLastSearch;
    }

    protected void setupSearch(MenuItem item, int hint, int etFilter, int ivCancel, int ivClear) {
        // The constructor does all the wiring and the instance is not kept; it stays reachable
        // only through the listeners it registers.
        new SearchHandler(item, hint, etFilter, ivCancel, ivClear);
    }

    // endregion -- Protected helpers --

    // region -- Action modes --
    protected void contextSelectionChanged() {
    }
    // endregion -- Action modes --

    // region --Private classes --
    private class SearchHandler {
        // region -- Fields --
        private EditText mFilterActionEditText;
        /**
         * Null when setupSearch got no menu item, in which case nothing below is wired.
         */
        private MenuItem mFilterMenuItem;
        // endregion -- Fields --

        // region -- C&C --
        SearchHandler(MenuItem filterItem, int hintRes, int filterEditRes, int cancelIvRes, int clearIvRes) {
            // Save fields
            mFilterMenuItem = filterItem;

            // Check if item is valid
            if(mFilterMenuItem == null)
                return;

            // Setup
            View av = mFilterMenuItem.getActionView();
            // The item's action view must contain views with the three ids passed in, or the calls
            // below fail on null.
            mFilterActionEditText = av.findViewById(filterEditRes);

            // Set hintRes
            mFilterActionEditText.setHint(hintRes);

            // Show/hide keyboard
            mFilterMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Set focus and keyboard
                    mFilterActionEditText.requestFocus();

                    // And set cursor at the end
                    mFilterActionEditText.setSelection(mFilterActionEditText.getText().length());
                    // The keyboard is requested 200 ms after expanding rather than at once.
                    mFilterActionEditText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mFilterActionEditText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 200);

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard on collapse; returning true lets the collapse proceed.
                    imm.hideSoftInputFromWindow(mFilterActionEditText.getWindowToken(), 0);
                    return true;
                }
            });

            mFilterActionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus also hides the keyboard, even when the item stays expanded.
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mFilterActionEditText.getWindowToken(), 0);
                    }

                }
            });

            ImageView ivCancel = av.findViewById(cancelIvRes);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Try to collapse
                    mFilterMenuItem.collapseActionView();
                }
            });

            ImageView ivClear = av.findViewById(clearIvRes);
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First press empties the text, which through the watcher refilters to show
                    // all rows; a press on already empty text collapses the field.
                    if (!mFilterActionEditText.getText().toString().equals("")) {
                        mFilterActionEditText.setText("");
                    } else {
                        // Try to collapse
                        mFilterMenuItem.collapseActionView();
                    }
                }
            });

            mFilterActionEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                    // Save old value
                    String oldText = mTempLastSearch;

                    // Get current filter
                    mTempLastSearch = editable.toString();

                    // Skip only when there was no search and the text is still empty
                    if (oldText != null || !mTempLastSearch.equals(""))
                        mAdapter.getFilter().filter(editable);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Set last search
            if (mTempLastSearch != null && !mTempLastSearch.equals("")) {
                // The watcher is registered before this, so setText refilters the adapter with the
                // restored text before the field is expanded.
                mFilterActionEditText.setText(mTempLastSearch);
                mFilterMenuItem.expandActionView();
            }
        }
        // endregion -- C&C --
    }
    // endregion --Private classes --
}
