/*
 * Static helpers that assemble CustomAlertDialogFragment instances for common cases and return
 * them unshown; callers display them with show or with their own transaction. The resource-id
 * overloads resolve strings and delegate to the String versions, so each family funnels into one
 * method that does the work. Helpers with button callbacks first check that the fragment or
 * context implements IDialogClickListener and throw InternalError otherwise. The Fragment
 * overloads of OK/Cancel and Yes/No make the fragment the click target; the other helpers send
 * clicks to the activity.
 */
package cz.valrira.valrira.activities.dialogs;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;

public class DialogFactory
{
	/**
	 * The fragment is not set as target: with all labels null the dialog has a single OK that
	 * calls no listener, so request code 0 is never reported.
	 */
	public static DialogFragment createCustomAlertDialog(Fragment fragment, String title, String message)
	{
		return CustomAlertDialogFragment.newInstance(0, title, message, null, null, null);
	}
	public static DialogFragment createCustomAlertDialog(Fragment fragment, int titleResId, String message)
	{
		return createCustomAlertDialog(fragment, fragment.getActivity().getString(titleResId), message);
	}
	public static DialogFragment createCustomAlertDialog(Fragment fragment, String title, int messageResId)
	{
		return createCustomAlertDialog(fragment, title, fragment.getActivity().getString(messageResId));
	}
	public static DialogFragment createCustomAlertDialog(Fragment fragment, int titleResId, int messageResId)
	{
		return createCustomAlertDialog(fragment, fragment.getActivity().getString(titleResId), fragment.getActivity().getString(messageResId));
	}

	/**
	 * The context is used only by the overloads below to resolve resources; this version ignores
	 * it.
	 */
	public static DialogFragment createCustomAlertDialog(Context context, String title, String message)
	{
		return CustomAlertDialogFragment.newInstance(0, title, message, null, null, null);
	}
	public static DialogFragment createCustomAlertDialog(Context context, int titleResId, String message)
	{
		return createCustomAlertDialog(context, context.getString(titleResId), message);
	}
	public static DialogFragment createCustomAlertDialog(Context context, String title, int messageResId)
	{
		return createCustomAlertDialog(context, title, context.getString(messageResId));
	}
	public static DialogFragment createCustomAlertDialog(Context context, int titleResId, int messageResId)
	{
		return createCustomAlertDialog(context, context.getString(titleResId), context.getString(messageResId));
	}

	public static DialogFragment createCustomOKCancel(Fragment fragment, int reqCode, String title, String message)
	{
		// Checked here, so a fragment lacking the interface fails now instead of throwing
		// ClassCastException when a button is tapped.
		if(!(fragment instanceof IDialogClickListener))
		{
			throw new InternalError("Fragment has to implement IDialogClickListener");
		}

        // Button labels are resolved through the fragment's activity, so the fragment must be
        // attached.
        Context context = fragment.getActivity();
		return CustomAlertDialogFragment.newInstance(fragment, reqCode, title, message, context.getString(R.string.btn_ok), context.getString(R.string.btn_cancel), null);
	}
	public static DialogFragment createCustomOKCancel(Fragment fragment, int reqCode, int titleResId, String message)
	{
		return createCustomOKCancel(fragment, reqCode, fragment.getActivity().getString(titleResId), message);
	}
	public static DialogFragment createCustomOKCancel(Fragment fragment, int reqCode, String title, int messageResId)
	{
		return createCustomOKCancel(fragment, reqCode, title, fragment.getActivity().getString(messageResId));
	}
	public static DialogFragment createCustomOKCancel(Fragment fragment, int reqCode, int titleResId, int messageResId)
	{
		return createCustomOKCancel(fragment, reqCode, fragment.getActivity().getString(titleResId), fragment.getActivity().getString(messageResId));
	}

	/**
	 * OK reports BUTTON_POSITIVE and Cancel reports BUTTON_NEGATIVE to the activity under reqCode.
	 */
	public static DialogFragment createCustomOKCancel(Context context, int reqCode, String title, String message)
	{
		if(!(context instanceof IDialogClickListener))
		{
			throw new InternalError("Activity has to implement IDialogClickListener");
		}

		return CustomAlertDialogFragment.newInstance(reqCode, title, message, context.getString(R.string.btn_ok), context.getString(R.string.btn_cancel), null);
	}
	public static DialogFragment createCustomOKCancel(Context context, int reqCode, int titleResId, String message)
	{
		return createCustomOKCancel(context, reqCode, context.getString(titleResId), message);
	}
    public static DialogFragment createCustomOKCancel(Context context, int reqCode, String title, int messageResId)
    {
        return createCustomOKCancel(context, reqCode, title, context.getString(messageResId));
    }
	public static DialogFragment createCustomOKCancel(Context context, int reqCode, int titleResId, int messageResId)
	{
		return createCustomOKCancel(context, reqCode, context.getString(titleResId), context.getString(messageResId));
	}

	public static DialogFragment createCustomYesNo(Fragment fragment, int reqCode, String title, String message)
	{
		if(!(fragment instanceof IDialogClickListener))
		{
			throw new InternalError("Fragment has to implement IDialogClickListener");
		}

        Context context = fragment.getActivity();
		return CustomAlertDialogFragment.newInstance(fragment, reqCode, title, message, context.getString(R.string.btn_yes), context.getString(R.string.btn_no), null);
	}
	public static DialogFragment createCustomYesNo(Fragment fragment, int reqCode, int titleResId, String message)
	{
		// Unlike the OK/Cancel overloads, these resolve strings through the fragment itself.
		return createCustomYesNo(fragment, reqCode, fragment.getString(titleResId), message);
	}
	public static DialogFragment createCustomYesNo(Fragment fragment, int reqCode, String title, int messageResId)
	{
		return createCustomYesNo(fragment, reqCode, title, fragment.getString(messageResId));
	}
	public static DialogFragment createCustomYesNo(Fragment fragment, int reqCode, int titleResId, int messageResId)
	{
		return createCustomYesNo(fragment, reqCode, fragment.getString(titleResId), fragment.getString(messageResId));
	}

	/**
	 * Yes reports BUTTON_POSITIVE and No reports BUTTON_NEGATIVE to the activity under reqCode.
	 */
	public static DialogFragment createCustomYesNo(Context context, int reqCode, String title, String message)
	{
		if(!(context instanceof IDialogClickListener))
		{
			throw new InternalError("Activity has to implement IDialogClickListener");
		}

		return CustomAlertDialogFragment.newInstance(reqCode, title, message, context.getString(R.string.btn_yes), context.getString(R.string.btn_no), null);
	}
	public static DialogFragment createCustomYesNo(Context context, int reqCode, int titleResId, String message)
	{
		return createCustomYesNo(context, reqCode, context.getString(titleResId), message);
	}
	public static DialogFragment createCustomYesNo(Context context, int reqCode, String title, int messageResId)
	{
		return createCustomYesNo(context, reqCode, title, context.getString(messageResId));
	}
	public static DialogFragment createCustomYesNo(Context context, int reqCode, int titleResId, int messageResId)
	{
		return createCustomYesNo(context, reqCode, context.getString(titleResId), context.getString(messageResId));
	}

    /**
     * The confirmation text is a format string filled with srcPub and then destPub, in that order.
     */
    public static DialogFragment createConfirmMergePubs(Context context, int reqCode, String srcPub, String destPub)
    {
        if(!(context instanceof IDialogClickListener))
        {
            throw new InternalError("Activity has to implement IDialogClickListener");
        }

        return CustomAlertDialogFragment.newInstance(
                reqCode,
                context.getString(R.string.merge_pubs_action_confirm_title),
                String.format(context.getString(R.string.merge_pubs_action_confirm_text), srcPub, destPub),
                context.getString(R.string.btn_ok),
                context.getString(R.string.btn_cancel),
                null);
    }

	/**
	 * A plain item list: the listener receives the tapped item's index in beer_details_types
	 * instead of a button constant.
	 */
	public static DialogFragment createDetailsItemSelectDialog(Context context, int reqCode)
	{
		if(!(context instanceof IDialogClickListener))
		{
			throw new InternalError("Activity has to implement IDialogClickListener");
		}

		return CustomAlertDialogFragment.newInstance(reqCode, context.getString(R.string.details_select_choose_item), R.array.beer_details_types, false);
	}

	/**
	 * Single-choice list with the first option preselected; choosing any option reports its index
	 * and closes the dialog at once.
	 */
	public static DialogFragment createPubSortSelectDialog(Context context, int reqCode)
	{
		if(!(context instanceof IDialogClickListener))
		{
			throw new InternalError("Activity has to implement IDialogClickListener");
		}

		return CustomAlertDialogFragment.newInstance(
				reqCode,
				context.getString(R.string.dlg_pub_sort_title),
				R.array.dlg_pub_sort_options,
				true);
	}

	/**
	 * Three buttons: add gives BUTTON_POSITIVE, no gives BUTTON_NEGATIVE and set time gives
	 * BUTTON_NEUTRAL. The empty message is dropped, so only the title shows.
	 */
	public static DialogFragment createConfirmBeerDialog(Context context, int reqCode)
	{
		if (!(context instanceof IDialogClickListener))
		{
			throw new InternalError("Activity has to implement IDialogClickListener");
		}

		return CustomAlertDialogFragment.newInstance(
				reqCode,
				context.getString(R.string.add_pub_confirm_text),
				"",
				context.getString(R.string.btn_add),
				context.getString(R.string.btn_no),
				context.getString(R.string.btn_settime));
	}

	/**
	 * The open-diary button reports BUTTON_POSITIVE and close reports BUTTON_NEGATIVE; text is
	 * shown as the message unless it is null or empty.
	 */
	public static DialogFragment createDBCheckErrorDialog(Context context, int reqCode, String text)
	{
		if(!(context instanceof IDialogClickListener))
		{
			throw new InternalError("Activity has to implement IDialogClickListener");
		}

		return CustomAlertDialogFragment.newInstance(
				reqCode,
				context.getString(R.string.main_dlg_checkdbprogress_title),
				text,
				context.getString(R.string.main_dlg_opendiary),
				context.getString(R.string.main_dlg_close),
				null);
	}

	/**
	 * Adds the dialog without a tag in its own transaction.
	 */
	public static void show(FragmentManager fm, DialogFragment dlg)
	{
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(dlg, null);
		// commitAllowingStateLoss lets this run after the host has saved its state without
		// throwing IllegalStateException, though the add may be lost if that state is restored.
		ft.commitAllowingStateLoss();
	}
}
