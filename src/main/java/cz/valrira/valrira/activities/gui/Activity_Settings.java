/*
 * Preference screen built from the settings XML resource. While resumed, it is registered as the
 * Settings language-change listener. A language change opens a restart dialog, and a positive
 * answer restarts the application through Helper.
 */
package cz.valrira.valrira.activities.gui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.dialogs.NativeDialogFactory;

public class Activity_Settings extends PreferenceActivity implements Settings.ILanguageChangeListener, IDialogClickListener
{
 //=== Constants ===============
    
    private final static int DLGID_CONFIRM_RESTART = 1;
    
    
 //=== Interface implementation ================================================

    //--- Activity -----------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.activity_settings);
    }
    
    
    /**
     * Launches the activity.
     * 
     * @param parent 
     *          parent context
     */
    public static void Launch(Context parent)
    {
        Intent intent = new Intent(parent, Activity_Settings.class);
        parent.startActivity(intent);
    }


    //--- ILanguageChangeListener -----------
    
    @Override
    public void onLanguageChanged(String newLanguage)
    {
        // Uses the framework DialogFragment and fragment manager, matching the PreferenceActivity
        // base rather than the support library.
        DialogFragment dlg = NativeDialogFactory.createRestartDialog(this, DLGID_CONFIRM_RESTART);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dlg, null);
        ft.commitAllowingStateLoss();
    }

    
    //--- Pause/Resume events -----------
    
    @Override
    protected void onPause()
    {
        // Unregister this activity.
        Settings.getInstance(this).resetLanguageChangeListener();
        
        // The listener is cleared before super.onPause, so a paused settings screen receives no
        // language callbacks.
        super.onPause();
    }

    
    @Override
    protected void onResume()
    {
        // Registration happens on every resume, paired with the clearing in onPause, so only the
        // visible instance is notified.
        super.onResume();
        
        // Register this activity as listener.
        Settings.getInstance(this).setLanguageChangeListener(this);
    }
    
    
    //--- IDialogClickListener -----------
    
    @Override
    public void dialogClicked(int id, int buttonId)
    {
        if (id == DLGID_CONFIRM_RESTART) {
            if (buttonId == Dialog.BUTTON_POSITIVE) {
                // Only the positive button restarts; any other answer just dismisses the dialog.
                Helper.restartApplication(this);
            }
        }
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }
}
