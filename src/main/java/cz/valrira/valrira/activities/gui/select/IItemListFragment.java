package cz.valrira.valrira.activities.gui.select;

import android.content.Intent;

/**
 * Lets a host activity pass its onActivityResult arguments on to a fragment.
 */
public interface IItemListFragment
{
  // interface for fragment wanting to process result of activity
  public void processActivityResult(int requestCode, int resultCode, Intent data);
}
