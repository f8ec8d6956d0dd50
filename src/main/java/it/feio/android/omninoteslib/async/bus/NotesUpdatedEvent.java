/*
 * Event with no data that logs its class name when it is constructed.
 */
package it.feio.android.omninoteslib.async.bus;

import android.util.Log;

public class NotesUpdatedEvent {

  public NotesUpdatedEvent() {
    Log.d("Omni Notes",getClass().getName());
  }
}
