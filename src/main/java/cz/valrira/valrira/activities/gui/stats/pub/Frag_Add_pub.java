/*
 * Fragment that only inflates the add-pub layout into its container, without attaching it, and has
 * no further behavior.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.valrira.R;

public class Frag_Add_pub extends Fragment {
    public Frag_Add_pub() {

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_pub, container, false);
    }
}
