/*
 * Keeps two notes: mOriginalNote as last stored and mNoteTmp, the copy the views edit.
 * onActivityCreated takes the note from the arguments or the host, fills the views and, when
 * editable, registers as the host's activity-result listener and may ask once for the current
 * location. Typed text reaches mNoteTmp only through readTexts, which saving and state saving call
 * first. saveNote stores the copy and makes the saved note the new original, while onBackPressed
 * deletes attachments the original lacks. Address look-ups and location fixes come back through
 * callbacks that first check the fragment is still added.
 */
package it.feio.android.omninoteslib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.feio.android.omninoteslib.async.notes.SaveNoteTask;
import it.feio.android.omninoteslib.beerUtils.IBeerLocation;
import it.feio.android.omninoteslib.beerUtils.LocationProvider;
import it.feio.android.omninoteslib.helpers.AttachmentsHelper;
import it.feio.android.omninoteslib.models.Attachment;
import it.feio.android.omninoteslib.models.Note;
import it.feio.android.omninoteslib.models.listeners.OnGeoUtilResultListener;
import it.feio.android.omninoteslib.models.listeners.OnNoteSaved;
import it.feio.android.omninoteslib.utils.ConnectionManager;
import it.feio.android.omninoteslib.utils.FileHelper;
import it.feio.android.omninoteslib.utils.GeocodeHelper;
import it.feio.android.omninoteslib.utils.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Shows a note (title, text, the location's address and the attachments) and, unless read-only,
 * edits it and attaches picked files. The host activity must implement IDetailFragmentActivity.
 * Declared in a layout, the fragment shows the host's getOriginalNote(); made by newInstance it shows
 * the given note. Changes are kept in a copy until saveNote() stores them.
 */
public class DetailFragment extends Fragment implements IActivityResultListener {

    /**
     * Keys of the newInstance arguments (ARG_) and of the saved instance state (STATE_).
     */
    private static final String ARG_NOTE = "note";
    private static final String ARG_READ_ONLY = "readOnly";
    private static final String ARG_AUTO_LOCATION = "autoLocationAllowed";
    private static final String STATE_NOTE = "noteTmp";
    private static final String STATE_LOCATION_REQUESTED = "locationRequested";

    /**
     * Started from the activity, so the result comes back through the host's listener.
     */
    private static final int RQCODE_PICK_FILE = 28;
    /**
     * Used when neither the content resolver nor the file extension gives a MIME type.
     */
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * The note as it is stored, and the copy being edited.
     */
    private Note mOriginalNote;
    private Note mNoteTmp;
    private boolean mReadOnly;
    /**
     * onActivityCreated overwrites this from the arguments when they exist, so for a fragment made
     * by newInstance an earlier setAutoLocationAllowed has no effect.
     */
    private boolean mAutoLocationAllowed;
    /**
     * Saved with the instance state, so the location is asked for once per edit, even across
     * recreation.
     */
    private boolean mLocationRequested;

    private EditText mTitle;
    private EditText mContent;
    private TextView mLocation;
    private LinearLayout mAttachments;

    public static DetailFragment newInstance(Note note, boolean readOnly, boolean autoLocationAllowed) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_NOTE, note);
        args.putBoolean(ARG_READ_ONLY, readOnly);
        args.putBoolean(ARG_AUTO_LOCATION, autoLocationAllowed);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the fragment take the current place for a note that has no location. Call it before the
     * host's onStart.
     */
    public void setAutoLocationAllowed(boolean autoLocationAllowed) {
        mAutoLocationAllowed = autoLocationAllowed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View references are taken here; readTexts checks mTitle to know whether the views exist
        // yet.
        View view = inflater.inflate(R.layout.fragment_note_detail, container, false);
        mTitle = view.findViewById(R.id.detail_title);
        mContent = view.findViewById(R.id.detail_content);
        mLocation = view.findViewById(R.id.detail_location);
        mAttachments = view.findViewById(R.id.detail_attachments);
        // initViews hides this button in read-only mode.
        view.findViewById(R.id.detail_attach).setOnClickListener(v -> pickFile());
        return view;
    }

    /**
     * The note is taken here, not in onCreate: a fragment declared in a layout is created during the
     * host's setContentView, before the host knows its note.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mOriginalNote = args.getParcelable(ARG_NOTE);
            mReadOnly = args.getBoolean(ARG_READ_ONLY);
            mAutoLocationAllowed = args.getBoolean(ARG_AUTO_LOCATION);
        } else {
            // Without arguments the host must hold its note by now; null falls back to an empty
            // note below.
            mOriginalNote = host().getOriginalNote();
        }
        if (mOriginalNote == null) {
            mOriginalNote = new Note();
        }
        // Saved state wins over the original, keeping unsaved text, picked attachments and the
        // location-request flag across recreation.
        if (savedInstanceState != null && savedInstanceState.getParcelable(STATE_NOTE) != null) {
            mNoteTmp = savedInstanceState.getParcelable(STATE_NOTE);
            mLocationRequested = savedInstanceState.getBoolean(STATE_LOCATION_REQUESTED);
        } else {
            // Edits go to a copy so mOriginalNote stays as stored for saveNote and onBackPressed
            // to compare against.
            mNoteTmp = new Note(mOriginalNote);
        }

        initViews();

        if (!mReadOnly) {
            // Read-only fragments never register, so file-pick results never reach them.
            host().setActivityResultListener(this);
            // Example: a new note with no coordinates and auto location allowed asks on first
            // creation; after a rotation mLocationRequested comes back true, so it does not ask
            // again.
            if (mAutoLocationAllowed && !mNoteTmp.isLocationValid() && !mLocationRequested) {
                mLocationRequested = true;
                requestCurrentLocation();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mNoteTmp is null when the state is saved before onActivityCreated ran; nothing is stored
        // then and the note loads afresh next time.
        if (mNoteTmp != null) {
            // Typed text is pulled in first, since it reaches mNoteTmp only here.
            readTexts();
            outState.putParcelable(STATE_NOTE, mNoteTmp);
            outState.putBoolean(STATE_LOCATION_REQUESTED, mLocationRequested);
        }
    }

    /**
     * Stores the edited note through SaveNoteTask and the host's database, then calls the listener
     * with the saved note. A new note left empty is not stored: the listener gets null.
     */
    public void saveNote(OnNoteSaved onNoteSaved) {
        readTexts();
        // A note with no id has never been stored; if it is also empty, with blank texts, no
        // attachments and no location, nothing is written.
        if (mNoteTmp.get_id() == null && isEmpty(mNoteTmp)) {
            onNoteSaved.onNoteSaved(null);
            return;
        }
        // the stored attachments, which saving compares with the current ones to drop the removed
        mNoteTmp.setAttachmentsListOld(new ArrayList<>(mOriginalNote.getAttachmentsList()));
        new SaveNoteTask(getActivity().getApplication(), host().getDBHelper(), note -> {
            // The saved note, copied, becomes the new original, so a later onBackPressed keeps the
            // attachments just saved.
            mOriginalNote = new Note(note);
            onNoteSaved.onNoteSaved(note);
        }, true).executeSynchronously(mNoteTmp);
    }

    /**
     * Leaving without saving: the files attached since the last save are deleted.
     */
    public void onBackPressed() {
        if (mNoteTmp == null) {
            return;
        }
        // compared by id: a note restored from saved state holds new instances of the same attachments
        Set<Long> storedIds = new HashSet<>();
        // Ids of the attachments as last stored.
        for (Attachment attachment : mOriginalNote.getAttachmentsList()) {
            storedIds.add(attachment.getId());
        }
        for (Attachment attachment : mNoteTmp.getAttachmentsList()) {
            if (!storedIds.contains(attachment.getId())) {
                // Deletes the stored file of every attachment added since the last save, that is,
                // picked through attachFile.
                attachment.deleteStorageData(getActivity());
            }
        }
        // Only the attachments are reset to the stored ones; the texts and location in mNoteTmp
        // keep their edits.
        mNoteTmp.setAttachmentsList(new ArrayList<>(mOriginalNote.getAttachmentsList()));
    }

    @Override
    public boolean processActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the low 16 bits are compared, so a code with extra upper bits still matches:
        // 0x1001C & 0xffff is 28.
        if ((requestCode & 0xffff) != RQCODE_PICK_FILE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            attachFile(intent.getData());
        }
        // True for any pick result, cancelled or not, because this request code belongs to this
        // fragment.
        return true;
    }

    private IDetailFragmentActivity host() {
        // Throws ClassCastException if the host does not implement IDetailFragmentActivity.
        return (IDetailFragmentActivity) getActivity();
    }

    private void initViews() {
        mTitle.setText(mNoteTmp.getTitle());
        mContent.setText(mNoteTmp.getContent());
        if (mReadOnly) {
            // Read-only: without a key listener the text cannot be typed, unfocusable keeps the
            // cursor out, and an empty field is hidden.
            for (EditText editText : new EditText[]{mTitle, mContent}) {
                editText.setKeyListener(null);
                editText.setFocusable(false);
                editText.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
            }
            getView().findViewById(R.id.detail_attach).setVisibility(View.GONE);
        }
        refreshLocation();
        refreshAttachments();
    }

    private void readTexts() {
        // Read-only texts are never copied back, and before onCreateView mTitle is null, so there
        // is nothing to read.
        if (!mReadOnly && mTitle != null) {
            mNoteTmp.setTitle(mTitle.getText().toString());
            mNoteTmp.setContent(mContent.getText().toString());
        }
    }

    private static boolean isEmpty(Note note) {
        // Title and content of only spaces count as empty; a note with only a location or one
        // attachment is not empty.
        return TextUtils.isEmpty(note.getTitle() != null ? note.getTitle().trim() : null)
                && TextUtils.isEmpty(note.getContent() != null ? note.getContent().trim() : null)
                && note.getAttachmentsList().isEmpty()
                && !note.isLocationValid();
    }

    /**
     * Shows the address, or the coordinates while no address is known (and looks the address up
     * when online).
     */
    private void refreshLocation() {
        if (!mNoteTmp.isLocationValid()) {
            mLocation.setVisibility(View.GONE);
            return;
        }
        mLocation.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mNoteTmp.getAddress())) {
            mLocation.setText(mNoteTmp.getAddress());
            return;
        }
        // Coordinates stand in until an address is known, e.g. "50.08, 14.42".
        mLocation.setText(mNoteTmp.getLatitude() + ", " + mNoteTmp.getLongitude());
        if (ConnectionManager.internetAvailable(getActivity())) {
            Location location = new Location("note");
            location.setLatitude(mNoteTmp.getLatitude());
            location.setLongitude(mNoteTmp.getLongitude());
            // Captured so the callback can tell if mNoteTmp was replaced meanwhile.
            final Note note = mNoteTmp;
            GeocodeHelper.getAddressFromCoordinates(getActivity(), location, new AddressListener() {
                @Override
                public void onAddressResolved(String address) {
                    // Ignored if the fragment is gone, the note changed, the look-up found nothing
                    // or an address was set meanwhile.
                    if (isAdded() && note == mNoteTmp && !TextUtils.isEmpty(address)
                            && TextUtils.isEmpty(mNoteTmp.getAddress())) {
                        // A read-only note only shows the address; the note itself is left
                        // unchanged.
                        if (!mReadOnly) {
                            mNoteTmp.setAddress(address);
                        }
                        mLocation.setText(address);
                    }
                }
            });
        }
    }

    private void requestCurrentLocation() {
        new LocationProvider(host(), host().getSnackBarPlaceHolder()).getLocation(new LocationProvider.ILocationResultListener() {
            @Override
            public void onLocationRetrieved(IBeerLocation location) {
                // the user may have left, or the note got a location meanwhile
                if (isAdded() && !mNoteTmp.isLocationValid()) {
                    mNoteTmp.setLatitude(location.getLatitude());
                    mNoteTmp.setLongitude(location.getLongitude());
                    // If the stored address is empty, refreshLocation shows the coordinates and
                    // looks the address up.
                    mNoteTmp.setAddress(location.getStoredAddress());
                    refreshLocation();
                }
            }

            @Override
            public void onLocationUnavailable() {
            }
        });
    }

    private void refreshAttachments() {
        // Rebuilt from scratch on every change, one row per attachment.
        mAttachments.removeAllViews();
        Context context = getActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Attachment attachment : mNoteTmp.getAttachmentsList()) {
            View row = inflater.inflate(R.layout.row_note_attachment, mAttachments, false);
            ImageView thumbnailView = row.findViewById(R.id.attachment_thumbnail);
            Uri thumbnail = attachment.getThumbnail(context, host().getDBHelper());
            if (thumbnail != null) {
                thumbnailView.setImageURI(thumbnail);
            } else {
                // INVISIBLE rather than GONE keeps the thumbnail's space in the row.
                thumbnailView.setVisibility(View.INVISIBLE);
            }
            // Falls back to the last path segment of the attachment's URI.
            String name = attachment.getName() != null ? attachment.getName() : attachment.getUri().getLastPathSegment();
            ((TextView) row.findViewById(R.id.attachment_name)).setText(name);
            ((TextView) row.findViewById(R.id.attachment_size)).setText(AttachmentsHelper.getSize(attachment));
            mAttachments.addView(row);
        }
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type, limited to content that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            getActivity().startActivityForResult(intent, RQCODE_PICK_FILE);
        } catch (ActivityNotFoundException e) {
            host().showToast(getString(R.string.note_attach_no_app), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Copies the picked file into the attachments folder and adds it to the note.
     */
    private void attachFile(Uri uri) {
        Context context = getActivity();
        // Copies the content into app storage; null means the copy failed and nothing is attached.
        File file = StorageHelper.createAttachmentFromUri(context, uri);
        if (file == null) {
            host().showToast(getString(R.string.note_attach_failed), Toast.LENGTH_SHORT);
            return;
        }
        String name = FileHelper.getNameFromUri(context, uri);
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            // The extension keeps its leading dot, as substring(1) shows: ".PDF" has length 4,
            // becomes "PDF" and then "pdf" for MimeTypeMap.
            String extension = FileHelper.getFileExtension(name);
            mimeType = extension.length() > 1
                    ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase())
                    : null;
        }
        Attachment attachment = new Attachment(Uri.fromFile(file), mimeType != null ? mimeType : DEFAULT_MIME_TYPE);
        attachment.setName(name);
        // Size of the copy in bytes.
        attachment.setSize(file.length());
        // Only the copy gets the attachment; saveNote keeps it, or onBackPressed deletes its file.
        mNoteTmp.addAttachment(attachment);
        refreshAttachments();
    }

    /**
     * Only the address look-up is answered.
     */
    private abstract static class AddressListener implements OnGeoUtilResultListener {
        @Override
        public void onCoordinatesResolved(Location location, String address) {
        }

        @Override
        public void onLocationRetrieved(Location location) {
        }

        @Override
        public void onLocationUnavailable() {
        }
    }
}
