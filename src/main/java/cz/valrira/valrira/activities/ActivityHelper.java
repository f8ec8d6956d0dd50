/*
 * Attaches a one-line dropdown autocomplete, backed by a plain ArrayAdapter over the given
 * strings, to an AutoCompleteTextView found by id in the activity.
 */
package cz.valrira.valrira.activities;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.List;

public class ActivityHelper {

    public static void assignAutoComplete(Activity activity,
                                          int viewId,
                                          int minCharsThreshold,
                                          List<String> items) {
        ArrayAdapter<String> autoCompleteAdapter
                = new ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,
                items);

        // The view with viewId must be an AutoCompleteTextView in the activity's current layout,
        // or the cast fails.
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) activity.findViewById(viewId);
        autoComplete.setThreshold(minCharsThreshold); // triggers after typing minCharsThreshold letters
        autoComplete.setAdapter(autoCompleteAdapter);
    }

}
