package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.pub.IPub;

/**
 * Lets others read the pub currently selected in the pub list fragment.
 */
interface IPubListFragment
{
  // get current selected IPub object
  public IPub getCurrentPub();
}
