/*
 * A ListView that records the text of its filter each time it changes, so the last search string
 * can be read back later.
 */
package cz.valrira.valrira.activities;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.ListView;

public class CFilterWatchListView extends ListView {
    private String LastSearch;

    public CFilterWatchListView(Context context) {
        super(context);
    }

    public CFilterWatchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CFilterWatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored before the superclass applies the filter; LastSearch stays null until the first
        // change.
        LastSearch = s.toString();
        super.afterTextChanged(s);
    }

    public String GetLastSearch() { return LastSearch; }
}
