/*
 * Lets a page receive activity results that its host activity forwards to it.
 */
package cz.valrira.valrira.activities.gui.fixloc;

import android.content.Intent;

public interface IActivityResultProcessor {
  void processActivityResult(final int reqCode, final int resCode, final Intent data);
}
