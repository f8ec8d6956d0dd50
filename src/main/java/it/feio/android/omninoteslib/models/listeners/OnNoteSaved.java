package it.feio.android.omninoteslib.models.listeners;

import it.feio.android.omninoteslib.models.Note;

public interface OnNoteSaved {

    /**
     * @param note the saved note, or null when nothing was saved
     */
    void onNoteSaved(Note note);
}
