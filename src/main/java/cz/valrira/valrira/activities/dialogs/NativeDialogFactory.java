/*
 * Creates the framework-fragment restart prompt, whose single button reports BUTTON_POSITIVE to
 * the activity under reqCode. It throws InternalError when the context is not an
 * IDialogClickListener.
 */
package cz.valrira.valrira.activities.dialogs;

import android.app.DialogFragment;
import android.content.Context;

import cz.valrira.R;

public class NativeDialogFactory
{
    public static DialogFragment createRestartDialog(Context context, int reqCode)
    {
        if(!(context instanceof IDialogClickListener))
        {
            throw new InternalError("Activity has to implement IDialogClickListener");
        }

        return NativeCustomAlertDialogFragment.newInstance(
                reqCode,
                context.getString(R.string.dlg_restart_title),
                context.getString(R.string.dlg_restart_text),
                context.getString(R.string.dlg_restart_button),
                null);
    }

}
