package cz.valrira.valrira.activities.gui.select;

import cz.valrira.valrira.model.pub.IPub;

// interface of objects listening to IPub changes
interface IPubChangeListener
{
  // called when IPub changed
  public void onPubChanged(IPub pub);
}
