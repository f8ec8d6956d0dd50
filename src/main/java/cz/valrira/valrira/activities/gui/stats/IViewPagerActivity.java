/*
 * Lets year pages register with the host activity, which adds each page in onStart and removes it
 * in onStop.
 */
package cz.valrira.valrira.activities.gui.stats;

import androidx.fragment.app.Fragment;

public interface IViewPagerActivity {
    void addFragment(final Fragment fragment);

    void removeFragment(final Fragment fragment);
}
