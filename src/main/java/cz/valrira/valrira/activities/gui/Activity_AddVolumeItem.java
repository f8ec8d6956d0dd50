/*
 * Lets the user create or change a named volume made of a name and a positive number, then saves
 * it and returns it to the caller; there is no attached note. launchAdd and launchEdit both go
 * through Launch, which passes a request code and the volume in the intent. onCreate prefills the
 * fields from that volume. OK parses and checks the input, then builds or updates mBeerVolume.
 * saveAndFinish refuses duplicates, saves, starts an auto-backup and finishes with RESULT_OK.
 */
package cz.valrira.valrira.activities.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;

import java.io.Serializable;

public class Activity_AddVolumeItem extends FragmentActivity
{
    private static final String     RQPARAM_ITEM_BEER_VOLUME = "BeerVolume";
    private static final String     RQPARAM_ITEM_REQUESTCODE = "RequestCode";
    public static final String      RQPARAM_RESULT_VOLUME = "Activity_AddVolumeItem_Result_BeerVolume";

    /**
     * Used both as the intent extra and as the startActivityForResult request code.
     */
    public static final int         REQUEST_ITEM_ADD = 400;
    public static final int         REQUEST_ITEM_EDIT = 401;

    private IVolume                 mBeerVolume;

    public static void launchAdd(Activity activity, IVolume beerVolume)
    {
        Launch(activity, REQUEST_ITEM_ADD, beerVolume);
    }

    public static void launchEdit(Activity activity, IVolume beerVolume)
    {
        Launch(activity, REQUEST_ITEM_EDIT, beerVolume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_volume_item);

        Bundle extras = getIntent().getExtras();
        final int requestCode = extras.getInt(RQPARAM_ITEM_REQUESTCODE);
        // Any code other than REQUEST_ITEM_ADD, including a missing one read as 0, gets the edit
        // title.
        if (requestCode == REQUEST_ITEM_ADD)
            setTitle(R.string.title_activity_activity__add_volume_item);
        else
            setTitle(R.string.title_activity_activity__edit_volume_item);

        // A missing or non-IVolume extra falls back to the factory's null volume, which the OK
        // handler later recognises by equality.
        final Serializable objVolume = extras.getSerializable(RQPARAM_ITEM_BEER_VOLUME);
        if ((objVolume != null) && (objVolume instanceof IVolume))
            mBeerVolume = (IVolume)objVolume;
        else
            mBeerVolume = VolumeFactory.getNullVolume();

        ((EditText) findViewById(R.id.txt_volume_name)).setText(mBeerVolume.getName());
        ((EditText) findViewById(R.id.txt_volume)).setText(Float.toString(mBeerVolume.getVolume()));

        Button btnOK = (Button)findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String name = ((EditText) findViewById(R.id.txt_volume_name)).getText().toString().trim();
                    float volume;
                    try
                    {
                        volume = Float.parseFloat(((EditText) findViewById(R.id.txt_volume)).getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        // unparsable input is treated as an invalid volume
                        volume = 0.0f;
                    }

                    // The volume must be above zero and the trimmed name non-empty: "0", "-1",
                    // "abc" (parsed as 0) and "NaN" (never greater than 0) are all rejected.
                    if (volume > 0.0f && !name.equals(""))
                    {
                        // A new volume is created only while mBeerVolume still equals the null
                        // volume; a volume passed in from the caller is updated in place even in
                        // add mode.
                        if (mBeerVolume.equals(VolumeFactory.getNullVolume()))
                            mBeerVolume = VolumeFactory.create(name, volume);
                        else
                        {
                            mBeerVolume.setName(name);
                            mBeerVolume.setVolume(volume);
                        }
                        saveAndFinish();
                    }
                    else
                    {
                        DialogFragment df = DialogFactory.createCustomAlertDialog(Activity_AddVolumeItem.this, R.string.beer_volume_title, R.string.volume_select_empty_volume);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(df, null);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        );
    }

    private static void Launch(Activity activity, int requestCode, IVolume beerVolume)
    {
        Intent intent = new Intent(activity, Activity_AddVolumeItem.class);
        intent.putExtra(RQPARAM_ITEM_REQUESTCODE, requestCode);
        intent.putExtra(RQPARAM_ITEM_BEER_VOLUME, beerVolume);
        activity.startActivityForResult(intent, requestCode);
    }

    private void saveAndFinish()
    {
        // Only a lookup result of -1 saves; any other id shows the duplicity error and keeps the
        // activity open.
        if (BeerVolumeDBDriver.getMatchingVolumeId(mBeerVolume) == -1)
        {
            mBeerVolume.save();
            // With no note to wait for, the backup runs right after the save and the activity
            // finishes at once.
            BackupDB.getInstance().autoBackupDB();

            final Intent intent = new Intent();
            intent.putExtra(RQPARAM_RESULT_VOLUME, mBeerVolume);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else
        {
            DialogFragment df = DialogFactory.createCustomAlertDialog(this, R.string.sourceselect_volume_error_title, R.string.sourceselect_volume_error_duplicity);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(df, null);
            ft.commitAllowingStateLoss();
        }
    }
}
