/*
 * Builds the same kind of two-button alert as CustomAlertDialogFragment, but on the framework
 * android.app DialogFragment and Fragment classes rather than AndroidX. The factories store title,
 * message, button labels, mode and request code in the arguments. onCreateDialog reads them back,
 * adds a button for each non-null label and routes clicks through IDialogClickListener to the
 * target fragment or the activity. There is no neutral button and no item list.
 */
package cz.valrira.valrira.activities.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.valrira.R;

public class NativeCustomAlertDialogFragment extends DialogFragment
{
    /**
     * Loaded from the arguments in onCreateDialog, before the listeners that read them can run.
     */
    private int mMode;
    private int mRequestCode;

    /**
     * MODE_FRAGMENT reports to getTargetFragment() and MODE_ACTIVITY to getActivity(); the
     * receiver must implement IDialogClickListener.
     */
    private static final int MODE_ACTIVITY = 0;
    private static final int MODE_FRAGMENT = 1;

    /**
     * The target must be a framework Fragment, not an AndroidX one, and is stored with requestCode
     * as its request code.
     */
    public static NativeCustomAlertDialogFragment newInstance(Fragment fragment, int requestCode, String title, String message, String ok, String ko)
    {
        NativeCustomAlertDialogFragment frag = new NativeCustomAlertDialogFragment();

        Bundle args = new Bundle();
        args.putString("title",     title);
        args.putString("message",   message);
        args.putString("ok",        ok);
        args.putString("ko",        ko);
        args.putInt("mode",         MODE_FRAGMENT);
        args.putInt("requestcode",  requestCode);

        frag.setArguments(args);
        frag.setTargetFragment(fragment, requestCode);
        return frag;
    }

    /**
     * A null ok leaves out the positive button and a null ko the negative one; both null give a
     * single OK button with no callback.
     */
    public static NativeCustomAlertDialogFragment newInstance(int requestCode, String title, String message, String ok, String ko)
    {
        NativeCustomAlertDialogFragment frag = new NativeCustomAlertDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("ok", ok);
        args.putString("ko", ko);
        args.putInt("mode", MODE_ACTIVITY);
        args.putInt("requestcode", requestCode);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String ok = getArguments().getString("ok");
        String ko = getArguments().getString("ko");
        mMode = getArguments().getInt("mode");
        mRequestCode = getArguments().getInt("requestcode");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without labels, the OK button only closes the dialog.
        if(ok == null && ko == null)
        {
            builder.setPositiveButton(R.string.btn_ok, null);
        }
        else
        {
            // Positive reports BUTTON_POSITIVE and negative reports BUTTON_NEGATIVE, each with the
            // stored request code, then dismisses.
            if (ok != null)
            {
                builder.setPositiveButton(ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        if (mMode == MODE_FRAGMENT)
                        {
                            ((IDialogClickListener) getTargetFragment()).dialogClicked(mRequestCode, DialogInterface.BUTTON_POSITIVE);
                        }
                        else
                        {
                            ((IDialogClickListener) getActivity()).dialogClicked(mRequestCode, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            if (ko != null)
            {
                builder.setNegativeButton(ko, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        if (mMode == MODE_FRAGMENT)
                        {
                            ((IDialogClickListener) getTargetFragment()).dialogClicked(mRequestCode, DialogInterface.BUTTON_NEGATIVE);
                        }
                        else
                        {
                            ((IDialogClickListener) getActivity()).dialogClicked(mRequestCode, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
        // A null or empty title or message is left off the dialog.
        if (title != null && !title.equals(""))
        {
            builder.setTitle(title);
        }
        if (message != null && !message.equals(""))
        {
            builder.setMessage(message);
        }

        return builder.create();
    }
}
