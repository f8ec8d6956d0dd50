/*
 * Event carrying a CHILDREN or PARENT direction that logs its class name when it is created.
 */
package it.feio.android.omninoteslib.async.bus;

import android.util.Log;

public class SwitchFragmentEvent {

  public enum Direction {
    CHILDREN, PARENT
  }

  public Direction direction;


  public SwitchFragmentEvent(Direction direction) {
    Log.d("Omni Notes", getClass().getName());
    this.direction = direction;
  }

}
