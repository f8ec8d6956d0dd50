/*
 * Shows a backup confirmation dialog built from a layout with a checkbox. A positive click is
 * reported to the hosting activity through IDialogClickListener, together with the request code
 * given at launch. The checkbox state is stored in a field when the button is tapped. The host can
 * therefore read it via getBackupNotes from inside its dialogClicked callback, using the fragment
 * returned by launch.
 */
package cz.valrira.valrira.activities.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cz.valrira.R;

public class BackupDialogFragment extends DialogFragment
{
    public final static String TAG = "cz.valrira.valrira.activities.dialogs.BackupDialogFragment";

    /**
     * Argument key under which launch stores the request code.
     */
    private final static String ARG_DLGID 	= "dlgid";

    private View mContent;
    /**
     * Stays false until the positive button is pressed; no negative button is set.
     */
    private boolean mBackupNotes;

    /**
     * Stores reqCode in the arguments, so it survives fragment recreation, and shows the dialog at
     * once under tag.
     */
    public static BackupDialogFragment launch(FragmentManager fm, int reqCode, String tag)
    {
        BackupDialogFragment dlg = new BackupDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DLGID, reqCode);
        dlg.setArguments(args);
        dlg.show(fm, tag);
        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContent = getActivity().getLayoutInflater().inflate(R.layout.dialog_backup, null);
        final int dlgId = getArguments().getInt(ARG_DLGID);

        builder.setView(mContent);
        builder.setTitle(R.string.main_dlg_backup_title);
        builder.setPositiveButton(R.string.main_dlg_backup_title, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                CheckBox cb = mContent.findViewById(R.id.dialog_backup_attachments);
                // Captured before dismiss and before the host callback, so getBackupNotes already
                // returns the new value when dialogClicked runs.
                mBackupNotes = cb.isChecked();
                dismiss();
                // A host that does not implement the listener gets no callback; the dialog just
                // closes.
                if (getActivity() instanceof IDialogClickListener)
                {
                    ((IDialogClickListener) getActivity()).dialogClicked(dlgId, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        return builder.create();
    }

    public boolean getBackupNotes()
    {
        return mBackupNotes;
    }

}
