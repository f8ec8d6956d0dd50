/*
 * Screen for backing up and restoring data, locally through the system document pickers or to a
 * Drive folder, plus the auto-backup settings. Cloud backup and restore are not run here: the
 * activity finishes with a result intent that carries an action flag and the folder path, and the
 * caller acts on it. Local work runs through BackupDB, a notes backup in the background and a
 * database-only backup or restore in place with a result dialog. Confirmation dialogs report back
 * through dialogClicked, and picker results come back through onActivityResult by request code.
 * The Drive connection handler must be started and stopped with the activity.
 */
package cz.valrira.valrira.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.activities.dialogs.BackupDialogFragment;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.db.backup.GDriveBackup;
import cz.valrira.valrira.db.backup.GDriveConnectionFailHandler;
import cz.valrira.valrira.model.StatsEngine;

import it.feio.android.omninoteslib.utils.FileHelper;

import java.io.IOException;

public class Activity_BackupRestore extends AppCompatActivity implements IDialogClickListener {
    /**
     * Extra keys the caller reads from the result intent to learn which cloud operation to perform
     * and for which folder.
     */
    public static final String ACTION_GDRIVE_BACKUP = "cz.valrira.valrira.activities.Activity_BackupRestore.GDriveBackup";
    public static final String ACTION_GDRIVE_RESTORE = "cz.valrira.valrira.activities.Activity_BackupRestore.GDriveRestore";
    public static final String PARAM_GDRIVE_FOLDER = "cz.valrira.valrira.activities.Activity_BackupRestore.GDriveRestoreFolder";
    public static final String ACTION_BACKGROUND_RESTORE = "cz.valrira.valrira.activities.Activity_BackupRestore.BackgroundRestore";
    public static final String PARAM_BACKGROUND_RESTORE_URI = "cz.valrira.valrira.activities.Activity_BackupRestore.BackgroundRestoreURI";

    /**
     * Dialog ids go to dialogClicked and request codes go to onActivityResult, so the two groups
     * may reuse the same numbers.
     */
    private static final int DLGID_CONFIRM_GDRIVE_RESTORE = 1;
    private static final int DLGID_SHOW_BACKUP = 3;

    private static final int RQCODE_SHOW_RESTORE = 1;
    private static final int RQCODE_CHOOSE_BACKUP_FILE = 2;
    /**
     * A dialog id compared in dialogClicked, though it is declared among the request codes.
     */
    private static final int DLGID_CONFIRM_AUTO_BACKUP = 2;

    private EditText mCloudPath;
    private CheckBox mAutoBackup;
    private CheckBox mAutoBackupWiFiOnly;
    private View mSnackBarPlaceholder;
    private GDriveConnectionFailHandler mConnectionFailHandler;
    private BackupDialogFragment mBackupDialogFragment;
    /**
     * Set in dialogClicked when the backup dialog is confirmed and read when the document picker
     * returns, to choose a full notes backup or a database-only one.
     */
    private boolean mBackupNotes;

    /**
     * The caller gets the cloud backup or restore request back in its onActivityResult under
     * requestCode.
     */
    static void launch(Activity parent, int requestCode) {
        parent.startActivityForResult(new Intent(parent, Activity_BackupRestore.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backuprestore);
        mSnackBarPlaceholder = findViewById(R.id.backup_coordinator_layout);

        findViewById(R.id.btn_backupcloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackupCloudClicked();
            }
        });

        findViewById(R.id.btn_backuplocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackupLocalClicked();
            }
        });

        findViewById(R.id.btn_restorecloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRestoreCloudClicked();
            }
        });

        findViewById(R.id.btn_restorelocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRestoreLocalClicked();
            }
        });

        mAutoBackup = (CheckBox) findViewById(R.id.cbx_autobackup);
        // Click listeners are used instead of change listeners, so setting the stored state here
        // does not trigger onAutoBackupStateChanged.
        mAutoBackup.setChecked(Settings.getInstance().getAutoBackup());
        mAutoBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAutoBackupStateChanged();
            }
        });

        mAutoBackupWiFiOnly = (CheckBox) findViewById(R.id.cbx_autobackup_wifionly);
        mAutoBackupWiFiOnly.setChecked(Settings.getInstance().getAutoBackupWiFiOnly());
        mAutoBackupWiFiOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAutoBackupStateChanged();
            }
        });

        mCloudPath = (EditText) findViewById(R.id.edt_cloudpath);
        mCloudPath.setText(Settings.getInstance().getCloudBackupPath(this));
        mConnectionFailHandler = new GDriveConnectionFailHandler(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After a connection problem is resolved, a failed resolution shows the error dialog
            // and a successful one lets the handler reconnect with the returned data.
            case 3300: // result of the Drive connection resolution
                if (RESULT_OK != resultCode) {
                    GDriveConnectionFailHandler.showErrorDialog(this, null);
                } else {
                    mConnectionFailHandler.callReconnect(data);
                }
                break;

            case RQCODE_SHOW_RESTORE:
                if (RESULT_OK == resultCode) {
                    doRestoreLocal(data.getData());
                }
                break;

            case RQCODE_CHOOSE_BACKUP_FILE:
                if (RESULT_OK == resultCode) {
                    Uri selectedLocation = data.getData();
                    if (mBackupNotes) {
                        // A notes backup runs in the background, so the screen closes at once; a
                        // database-only backup runs here and shows its outcome in a dialog.
                        BackupDB.getInstance().backupAllToSDBackground(selectedLocation);
                        Toast.makeText(this, R.string.backup_started, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        backupDBAndShowResult(selectedLocation);
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mConnectionFailHandler.onStart(this);
    }

    @Override
    public void onStop() {
        // Saving the path on stop keeps an edited folder even when no button was pressed.
        Settings.getInstance().setCloudBackupPath(this, mCloudPath.getText().toString());
        mConnectionFailHandler.onStop();
        super.onStop();
    }

    @Override
    public void dialogClicked(int dialogID, int result) {
        // Restore is confirmed: the screen hands the request and folder back to the caller and
        // closes.
        if (DLGID_CONFIRM_GDRIVE_RESTORE == dialogID && DialogInterface.BUTTON_POSITIVE == result) {
            Intent retData = new Intent();
            retData.putExtra(ACTION_GDRIVE_RESTORE, true);
            retData.putExtra(PARAM_GDRIVE_FOLDER, mCloudPath.getText().toString());
            setResult(RESULT_OK, retData);
            finish();
        } else if (DLGID_CONFIRM_AUTO_BACKUP == dialogID) {
            if (DialogInterface.BUTTON_POSITIVE == result) {
                enableAutoBackup();
            } else {
                // The confirmation was declined; onAutoBackupStateChanged did not write any
                // setting before showing it, so only the checkbox is reverted.
                mAutoBackup.setChecked(false);
            }
        } else if (DLGID_SHOW_BACKUP == dialogID && DialogInterface.BUTTON_POSITIVE == result) {
            if (mBackupDialogFragment == null) {
                // The stored fragment reference is lost if the activity was recreated, so it is
                // looked up again by tag.
                mBackupDialogFragment = (BackupDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(BackupDialogFragment.TAG);
            }
            mBackupNotes = mBackupDialogFragment.getBackupNotes();
            mBackupDialogFragment = null;
            // The backup type picks the suggested file name and MIME type passed to the
            // create-document picker.
            BackupDB.FileMime fileMime
                    = BackupDB.getInstance().createBackupFileName(mBackupNotes);

            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.setType(fileMime.mMimeType);
            intent.putExtra(Intent.EXTRA_TITLE, fileMime.mFileName);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, RQCODE_CHOOSE_BACKUP_FILE);
        }
    }

    /**
     * Stores the WiFi-only flag, then, only if auto backup was off, turns it on and checks the
     * cloud path asynchronously; if it was already on, only the WiFi flag changes.
     */
    private void enableAutoBackup() {
        Settings.getInstance().setAutoBackupWiFiOnly(this, mAutoBackupWiFiOnly.isChecked());

        if (!Settings.getInstance().getAutoBackup()) {
            // Enabled before the path check so the listener can roll it back if the check fails.
            Settings.getInstance().setAutoBackup(this, true);

            // check the specified cloud path, disable auto backup if it fails
            GDriveBackup.IGDriveBackupListener listener = new GDriveBackup.IGDriveBackupListener() {
                @Override
                public void onGDriveBackupDone(GDriveBackup.RESULT_CODE result, int messageID) {
                    if (result == GDriveBackup.RESULT_CODE.SUCCESS) {
                        Toast.makeText(Activity_BackupRestore.this, R.string.gdrive_auto_enabled,
                                Toast.LENGTH_SHORT).show();

                        // perform backup immediately if appropriate
                        if (Settings.getInstance().getAutoBackup()
                                && !Settings.getInstance().getAutoBackupWiFiOnly()) {
                            // This ends the activity with a cloud backup request to the caller.
                            onBackupCloudClicked();
                        }
                    } else {
                        Settings.getInstance().setAutoBackup(Activity_BackupRestore.this, false);
                        mAutoBackup.setChecked(false);
                        Toast.makeText(Activity_BackupRestore.this, messageID, Toast.LENGTH_LONG).show();
                    }
                }
            };

            GDriveBackup util = new GDriveBackup(this);
            util.checkPath(
                    Settings.getInstance().getCloudBackupPath(this), listener, mConnectionFailHandler
            );
        }
    }

    /**
     * Three cases: auto backup over any network asks for confirmation first; newly enabling
     * WiFi-only backup skips confirmation; every other combination, such as unchecking auto
     * backup, is written to the settings directly.
     */
    private void onAutoBackupStateChanged() {
        // The current path is saved first because enableAutoBackup checks the path stored in the
        // settings.
        Settings.getInstance().setCloudBackupPath(this, mCloudPath.getText().toString());

        if (mAutoBackup.isChecked() && !mAutoBackupWiFiOnly.isChecked()) {
            DialogFragment dialog = DialogFactory.createCustomYesNo(
                    this,
                    DLGID_CONFIRM_AUTO_BACKUP,
                    R.string.gdrive_auto_backup_title,
                    R.string.gdrive_auto_backup_text);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, null);
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, where commit would throw.
            ft.commitAllowingStateLoss();
        } else if (mAutoBackup.isChecked() && mAutoBackupWiFiOnly.isChecked()
                && !Settings.getInstance().getAutoBackup()) {
            enableAutoBackup();
        } else {
            Settings.getInstance().setAutoBackup(this, mAutoBackup.isChecked());
            Settings.getInstance().setAutoBackupWiFiOnly(this, mAutoBackupWiFiOnly.isChecked());
        }
    }

    private void onBackupCloudClicked() {
        String newPath = mCloudPath.getText().toString();
        Settings.getInstance().setCloudBackupPath(Activity_BackupRestore.this, newPath);
        Intent retData = new Intent();
        retData.putExtra(ACTION_GDRIVE_BACKUP, true);
        retData.putExtra(PARAM_GDRIVE_FOLDER, newPath);
        setResult(RESULT_OK, retData);
        finish();
    }

    private void onBackupLocalClicked() {
        mBackupDialogFragment
                = BackupDialogFragment.launch(
                        getSupportFragmentManager(),
                        DLGID_SHOW_BACKUP,
                "cz.valrira.valrira.activities.dialogs.BackupDialogFragment");
    }

    private void onRestoreCloudClicked() {
        DialogFragment dialog = DialogFactory.createCustomYesNo(
                this,
                DLGID_CONFIRM_GDRIVE_RESTORE,
                R.string.gdrive_confirm_dialog_title,
                R.string.gdrive_confirm_dialog_text);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, null);
        ft.commitAllowingStateLoss();
    }

    private void onRestoreLocalClicked() {
        // start document picker for any file type
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, RQCODE_SHOW_RESTORE);
    }

    private void backupDBAndShowResult(Uri selectedLocation) {
        BackupDB.RESULT_CODE result = BackupDB.getInstance().backupDB(selectedLocation);
        // Any result code not listed below keeps the generic error message.
        int messageId = R.string.main_dlg_backup_db_error;
        switch (result) {
            case DONE:
                messageId = R.string.main_dlg_backup_db_done;
                break;
            case DENIED:
                messageId = R.string.main_dlg_backup_db_denied;
                break;
            case NOT_AVAILABLE:
                messageId = R.string.main_dlg_backup_sd_not_available;
                break;
        }
        DialogFragment dialog
                = DialogFactory.createCustomAlertDialog(
                this, R.string.main_dlg_backup_title, messageId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "dbdone");
        ft.commitAllowingStateLoss();
    }

    private void doRestoreLocal(Uri filePath) {
        String nameFromUri = FileHelper.getNameFromUri(this, filePath);

        String fileExtension = FileHelper.getFileExtension(nameFromUri);

        // The extension comparison is case-sensitive and includes the dot: ".sqlite" restores only
        // the database, ".zip" restores everything in the background, and anything else shows the
        // wrong-format dialog.
        if (fileExtension.equals(".sqlite")) {
            restoreOnlyDB(filePath);
        } else if (fileExtension.equals(".zip")) {
            BackupDB.getInstance().restoreAllBackground(filePath);
            finish();
        } else {
            // show wrong format dialog
            DialogFragment dialog
                    = DialogFactory.createCustomAlertDialog(
                    this, R.string.main_dlg_restore_title, R.string.main_dlg_restore_wrong_format);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, null);
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * The message starts as the error text, which remains if restoreDB throws IOException;
     * otherwise true shows the done text and false the denied text.
     */
    private void restoreOnlyDB(Uri filePath) {
        int messageFailId = R.string.main_dlg_restore_db_error;
        try {
            boolean done = BackupDB.getInstance().restoreDB(filePath);
            messageFailId = done?R.string.main_dlg_restore_db_done:R.string.main_dlg_restore_db_denied;
        } catch (IOException e) {
        }

        // Cached statistics and the shared drink template are cleared after every attempt,
        // successful or not, so they do not hold data from the old database.
        StatsEngine.getInstance().invalidate();
        DrinkTemplate.reset();

        DialogFragment dialog
                = DialogFactory.createCustomAlertDialog(
                this, R.string.main_dlg_restore_title, messageFailId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, null);
        ft.commitAllowingStateLoss();
    }

}
