/*
 * Reacts to a failed Drive connection by starting Google sign-in from a host activity. Once the
 * activity passes back the sign-in result, it resumes the connection on the driver that
 * GDriveBackup registered. The host must forward its activity result for REQUEST_CODE_RESOLUTION
 * to callReconnect. It must also keep the activity reference current through onStart and onStop,
 * because both the sign-in launch and the error dialog use it.
 */
package cz.valrira.valrira.db.backup;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import cz.valrira.R;
import cz.valrira.valrira.activities.dialogs.DialogFactory;

public class GDriveConnectionFailHandler implements GDriveDriver.IGDriveConnectionFailed {

    /**
     * Request code given to startActivityForResult; the host compares against it to recognise the
     * sign-in result.
     */
    public static final int REQUEST_CODE_RESOLUTION = 3300;

    private FragmentActivity mActivity;
    private GDriveDriver mGDriveDriver;

    public GDriveConnectionFailHandler(FragmentActivity activity)
    {
        mActivity = activity;
    }

    /**
     * Swaps in the new activity instance, so the handler can outlive activity recreation.
     */
    public void onStart(FragmentActivity activity)
    {
        mActivity = activity;
    }

    public void onStop()
    {
        mActivity = null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // Asks for the email and the drive.file scope, which limits Drive access to files the app
        // creates or opens.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(mActivity, signInOptions);

        mActivity.startActivityForResult(client.getSignInIntent(), REQUEST_CODE_RESOLUTION);
    }

    @Override
    public void setGDriveDriver(GDriveDriver googleDriveDriver) {
        mGDriveDriver = googleDriveDriver;
    }

    /**
     * data is the Intent from the sign-in activity result. On success the account goes to the
     * stored driver to finish connecting; on failure an error dialog appears on the current
     * activity.
     */
    public void callReconnect(Intent data)
    {
        Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
        getAccountTask.addOnSuccessListener(
                googleAccount -> {
                    Log.d("valrira", "Signed in as " + googleAccount.getEmail());
                    mGDriveDriver.proceedConnection(googleAccount);
                })
                .addOnFailureListener(
                        e -> {
                            Log.e("bc", "Unable to sign in.", e);
                            showErrorDialog(mActivity, e);
                        }
                );
    }

    public static void showErrorDialog(FragmentActivity activity, Exception e){

        String msg = activity.getString(R.string.gdrive_access_denied);
        // A null exception yields only the generic access-denied text.
        if(e != null)
            msg += "\n" + e.getMessage();

        DialogFragment dialogFragment = DialogFactory.createCustomAlertDialog(activity, R.string.error, msg);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, null);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, which can happen when the async sign-in task finishes late.
        ft.commitAllowingStateLoss();

    }

}
