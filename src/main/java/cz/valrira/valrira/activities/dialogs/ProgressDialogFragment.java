/*
 * Shows a ProgressDialog inside a DialogFragment, configured from a serializable Arguments object
 * kept in the fragment's argument bundle. The caller fills an Arguments and passes it to
 * setArguments before showing the fragment. onCreateDialog reads it back under ARGS_KEY, or uses a
 * default Arguments when none is stored, and applies it to a new dialog. getProgressDialog then
 * gives the caller the live dialog so progress can be updated.
 */
package cz.valrira.valrira.activities.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * Wrapper class for ProgressDialog.
 */
public class ProgressDialogFragment extends DialogFragment
{
    /**
     * Bundle key shared by setArguments and onCreateDialog; both must use the same key or the
     * dialog falls back to defaults.
     */
    private static final String ARGS_KEY = "arguments";

    public static class Arguments implements Serializable
    {
        public Arguments()
        {
        }

        // Integer fields can be null; a null value leaves the dialog's own default in place.
        public int mProgressStyle = ProgressDialog.STYLE_HORIZONTAL;
        public boolean mCancelable = false;
        public boolean mOnTouchCancelable = false;
        public Integer mMax = 1000;
        public Integer mProgress = 0;
        public Integer mSecondaryProgress = 0;
    };

    /**
     * Overload that wraps the Arguments in a Bundle and hands it to the standard
     * Fragment.setArguments, so it must run before the dialog is created to take effect.
     */
    public void setArguments(final Arguments arguments)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_KEY, arguments);
        setArguments(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle instate) {
        ProgressDialog dialog = new ProgressDialog(getActivity());

        Bundle bundle = getArguments();
        final Arguments arguments = (bundle != null) ? (Arguments)bundle.getSerializable(ARGS_KEY) : null;

        // Without stored arguments the defaults apply: horizontal style, not cancelable, max 1000,
        // progress and secondary progress 0.
        Arguments useArguments = (arguments != null) ? arguments : new Arguments();
        dialog.setProgressStyle(useArguments.mProgressStyle);

        dialog.setMessage("");
        dialog.setCancelable(useArguments.mCancelable);

        dialog.setCanceledOnTouchOutside(useArguments.mOnTouchCancelable);

        if (useArguments.mMax != null)
            dialog.setMax(useArguments.mMax);

        if (useArguments.mProgress != null)
            dialog.setProgress(useArguments.mProgress);

        if (useArguments.mSecondaryProgress != null)
            dialog.setSecondaryProgress(useArguments.mSecondaryProgress);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Marks the fragment as not cancelable each time its view is created, whatever
        // Arguments.mCancelable says.
        setCancelable(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null when the dialog has not been created yet or has been dismissed.
     */
    public ProgressDialog getProgressDialog()
    {
        return (ProgressDialog)getDialog();
    }
}
