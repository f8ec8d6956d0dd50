/*
 * Placeholder fragment that only inflates the fragment_add_details layout into its container,
 * without attaching it, and has no state or logic.
 */
package cz.valrira.valrira.activities.gui.stats.onedetails;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.valrira.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class Frag_Add_details extends Fragment {

    public Frag_Add_details() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_details, container, false);

        return rootView;
    }
}
