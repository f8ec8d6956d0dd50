/*
 * Round-trips a Note through an Android Parcel via writeToParcel and CREATOR. It checks that the
 * id, title, creation time, longitude and attachment URI come back, that an unset last
 * modification stays null, and that a note that never had an id comes back with a null id.
 */
package it.feio.android.omninoteslib.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;

import cz.valrira.valrira.AppTest;

public class NoteTest extends AppTest {

    @Test
    public void aNoteComesBackFromAParcelWithOrWithoutItsId() {
        Note stored = new Note();
        stored.set_id(7L);
        stored.setTitle("Garden");
        stored.setCreation(1000L);
        stored.setLatitude(50.08);
        stored.setLongitude(14.42);
        stored.addAttachment(new Attachment(Uri.parse("file:///files/a.png"), "image/png"));

        Note back = throughParcel(stored);
        assertEquals(Long.valueOf(7), back.get_id());
        assertEquals("Garden", back.getTitle());
        assertEquals(Long.valueOf(1000), back.getCreation());
        // The last modification was never set, so null survives the round trip.
        assertNull(back.getLastModification());
        assertEquals(Double.valueOf(14.42), back.getLongitude());
        assertEquals(Uri.parse("file:///files/a.png"), back.getAttachmentsList().get(0).getUri());
        assertNull(throughParcel(new Note()).get_id());
    }

    private static Note throughParcel(Note note) {
        Parcel parcel = Parcel.obtain();
        note.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before CREATOR reads back what was written.
        parcel.setDataPosition(0);
        return Note.CREATOR.createFromParcel(parcel);
    }
}
