/*
 * Callback through which the dialog fragments report a click together with its request code.
 */
package cz.valrira.valrira.activities.dialogs;

public interface IDialogClickListener
{
	public void dialogClicked(int reqCode, int clickedButton);
}
