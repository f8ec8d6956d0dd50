/*
 * Builds an AlertDialog from strings stored in its arguments and forwards each click, with the
 * request code, to an IDialogClickListener. Three factories fill the arguments: one targets a
 * fragment, one targets the activity with up to three buttons, and one targets the activity with a
 * list of items. onCreateDialog reads the arguments back and picks the list, OK-only or button
 * layout. Each listener sends the result to the target fragment or to the activity, depending on
 * the stored mode. Because everything lives in the arguments, the dialog can be rebuilt after
 * recreation.
 */
package cz.valrira.valrira.activities.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cz.valrira.R;

public class CustomAlertDialogFragment extends DialogFragment
{
    /**
     * Copied from the arguments in onCreateDialog; the click listeners read these fields when a
     * button or item is pressed.
     */
    private int mMode;
    private int mRequestCode;

    /**
     * Chooses the callback receiver: MODE_ACTIVITY casts getActivity() and MODE_FRAGMENT casts
     * getTargetFragment() to IDialogClickListener.
     */
    private static final int MODE_ACTIVITY = 0;
    private static final int MODE_FRAGMENT = 1;

    /**
     * Fragment variant: the target fragment is set with requestCode and must implement
     * IDialogClickListener, otherwise the cast in a click listener throws ClassCastException. Any
     * null label leaves that button out.
     */
    public static CustomAlertDialogFragment newInstance(Fragment fragment, int requestCode, String title, String message, String ok, String ko, String neutral)
    {
        CustomAlertDialogFragment frag = new CustomAlertDialogFragment();

        Bundle args = new Bundle();
        args.putString("title",     title);
        args.putString("message",   message);
        args.putString("ok",        ok);
        args.putString("ko",        ko);
        args.putString("neutral",   neutral);
        args.putInt("mode",         MODE_FRAGMENT);
        args.putInt("requestcode",  requestCode);

        frag.setArguments(args);
        frag.setTargetFragment(fragment, requestCode);
        return frag;
    }

    /**
     * Activity variant: the hosting activity receives clicks. Pass null for a label to omit that
     * button, or all three null for a single OK button without a callback.
     */
    public static CustomAlertDialogFragment newInstance(int requestCode, String title, String message, String ok, String ko, String neutral)
    {
        CustomAlertDialogFragment frag = new CustomAlertDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("ok", ok);
        args.putString("ko", ko);
        args.putString("neutral", neutral);
        args.putInt("mode", MODE_ACTIVITY);
        args.putInt("requestcode", requestCode);

        frag.setArguments(args);
        return frag;
    }

    /**
     * List variant: no button labels are stored, so the title and items make up the dialog.
     * singleChoice selects radio items with item 0 preselected instead of a plain list.
     */
    public static CustomAlertDialogFragment newInstance(int requestCode, String title, int arrayResId, boolean singleChoice)
    {
        CustomAlertDialogFragment frag = new CustomAlertDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("items", arrayResId);
        args.putInt("mode", MODE_ACTIVITY);
        args.putInt("requestcode", requestCode);
        args.putBoolean("singlechoice", singleChoice);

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
        String neutral = getArguments().getString("neutral");
        // Missing keys read as 0 and false, so the button factories leave arrayResId at 0 and take
        // the button branch.
        int arrayResId = getArguments().getInt("items");
        boolean singleChoice = getArguments().getBoolean("singlechoice");
        mMode = getArguments().getInt("mode");
        mRequestCode = getArguments().getInt("requestcode");

    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (arrayResId != 0)
        {
            if (singleChoice)
            {
                // Item 0 starts checked. Tapping any item reports its index as clickedButton and
                // closes the dialog at once, with no confirm step.
                builder.setSingleChoiceItems(arrayResId, 0, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (mMode == MODE_FRAGMENT)
                        {
                            ((IDialogClickListener) getTargetFragment()).dialogClicked(mRequestCode, which);
                        }
                        else
                        {
                            ((IDialogClickListener) getActivity()).dialogClicked(mRequestCode, which);
                        }
                        dialog.dismiss();
                    }
                });
            } else
            {
                // A plain list reports the 0-based tapped index; for example, the third item gives
                // 2.
                builder.setItems(arrayResId, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (mMode == MODE_FRAGMENT)
                        {
                            ((IDialogClickListener) getTargetFragment()).dialogClicked(mRequestCode, which);
                        }
                        else
                        {
                            ((IDialogClickListener) getActivity()).dialogClicked(mRequestCode, which);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
        else if(ok == null && ko == null && neutral == null)
        {
            // With no labels, a single OK button just closes the dialog and no listener is called.
            builder.setPositiveButton(R.string.btn_ok, null);
        }
        else
        {
            // Each non-null label adds its button, and that button's listener passes the matching
            // DialogInterface.BUTTON_ constant.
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
            if (neutral != null)
            {
                builder.setNeutralButton(neutral, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        if (mMode == MODE_FRAGMENT)
                        {
                            ((IDialogClickListener) getTargetFragment()).dialogClicked(mRequestCode, DialogInterface.BUTTON_NEUTRAL);
                        }
                        else
                        {
                            ((IDialogClickListener) getActivity()).dialogClicked(mRequestCode, DialogInterface.BUTTON_NEUTRAL);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
        // Null and empty title or message are both skipped, so passing "" leaves the dialog
        // without that part.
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
