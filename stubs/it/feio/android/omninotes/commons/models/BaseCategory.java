/*
 * A small working replacement of Omni Notes commons' BaseCategory (it.feio.android.omninotes.commons),
 * because that library is not served by Maven. Only what the note code calls: a category's id.
 */
package it.feio.android.omninotes.commons.models;

public class BaseCategory {

    private Long id;

    public Long getId() {
        return id;
    }
}
