/*
 * Runs the app's main screen: a two-page statistics pager, an add-drink button driven by the
 * shared DrinkTemplate, and a navigation drawer that opens statistics, backup and restore, CSV
 * export, a pub sync, a database check and info screens. Long-running backup and sync work runs in
 * services, and the activity follows it through local broadcasts caught by two inner receivers
 * that share one ProgressDialogFragment field. onCreate sets up app-wide singletons through
 * initializeApp before anything else, then builds the layout and drawer. onResume invalidates
 * StatsEngine, refreshes the pages, the button and the template-dependent drawer items,
 * re-attaches receivers for running services, and otherwise checks for a new year.
 * onActivityResult stores drinks returned by the edit screens and starts restores or backups
 * chosen on the backup screen, while the database check runs on an AsyncTask and schedules its
 * next run through Settings.
 */
package cz.valrira.valrira.activities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import cz.valrira.R;
import cz.valrira.valrira.CExportCSV;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.dialogs.ProgressDialogFragment;
import cz.valrira.valrira.activities.gui.Activity_Settings;
import cz.valrira.valrira.activities.gui.Frag_GeneralStatistics;
import cz.valrira.valrira.activities.gui.Frag_MainStatistics;
import cz.valrira.valrira.activities.gui.diary.Activity_BeerPager;
import cz.valrira.valrira.activities.gui.diary.Activity_HalfOnHalfDrinkEdit;
import cz.valrira.valrira.activities.gui.diary.Activity_SingleDrinkEdit;
import cz.valrira.valrira.activities.gui.other.Activity_ShowHTML;
import cz.valrira.valrira.activities.gui.other.Frag_YearEnd;
import cz.valrira.valrira.activities.gui.select.SourceSelect;
import cz.valrira.valrira.activities.gui.stats.alldetails.Activity_AllDetailsStats;
import cz.valrira.valrira.activities.gui.stats.onedetails.Activity_OneDetails;
import cz.valrira.valrira.activities.gui.stats.personal.Activity_PersonalDetails;
import cz.valrira.valrira.activities.gui.stats.pub.Activity_PubStats;
import cz.valrira.valrira.activities.gui.stats.pubs.Activity_PubsStats;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.backup.BackgroundBackupInfo;
import cz.valrira.valrira.db.backup.BackgroundBackupService;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.db.backup.GDriveConnectionFailHandler;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beer.IDBBeer;
import cz.valrira.valrira.model.beervolume.VolumeFactory;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drink.IStorableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;
import cz.valrira.valrira.sync.emc.CMCPubSyncService;
import cz.valrira.valrira.tparty.changelog.ChangeLog;
import cz.valrira.valrira.utils.AddBeerHandler;
import cz.valrira.valrira.utils.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xdroid.toaster.Toaster;

public class Activity_Main extends AppCompatActivity implements ViewPager.OnPageChangeListener,
                                        IDialogClickListener, Frag_YearEnd.IShowMoreStatsListener {
    /**
     * Turns each backup broadcast into either a progress dialog update or, for a finishing status,
     * a result dialog; it unregisters itself as soon as a status other than 5 or 6 arrives.
     */
    private class BackupStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The info object is rebuilt from the intent extras on every broadcast, and all
            // decisions below read its status, action, progress and message.
            BackgroundBackupInfo backupInfo = new BackgroundBackupInfo(intent);

            // Statuses 5 and 6 keep the operation in progress; any other status ends it, tearing
            // down the receiver and the progress dialog.
            if (backupInfo.getStatus() == 5 ||
                    backupInfo.getStatus() == 6) {

                // The progress dialog is created lazily on the first in-progress broadcast, so a
                // receiver re-registered in onResume for a service that is still running gets a
                // dialog again. executePendingTransactions makes the fragment show now, so its
                // dialog is built before getProgressDialog is asked for it; the null check below
                // still covers the case where it is not.
                if (mProgressDialogFragment == null) {
                    mProgressDialogFragment = new ProgressDialogFragment();
                    mProgressDialogFragment.show(getSupportFragmentManager(), PROGRESS_DIALOG_BACKUP_TAG);
                    getSupportFragmentManager().executePendingTransactions();
                }
                ProgressDialog progressDialog = mProgressDialogFragment.getProgressDialog();

                if (progressDialog != null) {

                    progressDialog.setMessage(backupInfo.getMessage());

                    // Status 6 shows an indeterminate bar with only the message; status 5 shows a
                    // measured value.
                    if (backupInfo.getStatus() == 6) {
                        progressDialog.setIndeterminate(true);
                    } else {
                        progressDialog.setIndeterminate(false);
                        // The float progress is scaled by 1000 and rounded, e.g. 0.4567 gives 457.
                        progressDialog.setProgress(Math.round(backupInfo.getProgress() * 1000.0F));
                    }
                }
            } else {
                // Unregistering first means later broadcasts for the finished operation no longer
                // reach this activity, and clearing the field lets a later
                // createBackupStatusReceiver start from scratch.
                destroyBackupStatusReceiver();

                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismiss();
                    mProgressDialogFragment = null;
                }

                // Status 7 ends the operation quietly, with no result dialog.
                if (backupInfo.getStatus() != 7) {
                    String text;
                    int titleId;
                    // fromInt maps the raw status onto the result code whose string resource is
                    // looked up below.
                    BackupDB.RESULT_CODE status = BackupDB.RESULT_CODE.fromInt(backupInfo.getStatus());
                    // Action 1 gets the backup title and backup result text; any other action is
                    // treated as a restore.
                    if (backupInfo.getAction() == 1) {
                        titleId = R.string.main_dlg_backup_title;
                        text = getString(BackupDB.getBackupResultString(status));
                    } else {
                        titleId = R.string.main_dlg_restore_title;
                        text = getString(BackupDB.getRestoreResultString(status));
                        // A restore replaces the database contents, so cached statistics and the
                        // drink template are reset and the screen and add button are refreshed
                        // before the dialog appears.
                        StatsEngine.getInstance().invalidate();
                        DrinkTemplate.reset();
                        refreshStatistics();
                        refreshAddBeerButton();
                    }
                    // A non-empty message from the service is appended on its own line under the
                    // result text.
                    if (!backupInfo.getMessage().equals("")) {
                        text += "\n" + backupInfo.getMessage();
                    }
                    DialogFragment dlg = DialogFactory.createCustomAlertDialog(Activity_Main.this, titleId, text);

                    // commitAllowingStateLoss lets the dialog be added even when the broadcast
                    // arrives after the activity state was saved; the dialog is then lost on
                    // recreation instead of the commit throwing.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dlg, null);
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Follows the CMCPubSyncService broadcasts: statuses 5 and 6 finish the sync with a done or
     * failed dialog, and every other status shows or updates the shared progress dialog.
     */
    private class EMCSyncStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() == "cz.valrira.valrira.CMCPubSyncService.STATUS_BROADCAST") {
                // CEMCStatus reads Status, Total, Progress and ErrorMessage from the intent
                // extras.
                CMCPubSyncService.CEMCStatus status = new CMCPubSyncService.CEMCStatus(intent);
                // Status 5 dismisses the progress dialog and reports the sync as done.
                if (status.Status == 5) {
                    if (mProgressDialogFragment != null) {
                        mProgressDialogFragment.dismiss();
                        mProgressDialogFragment = null;
                    }
                    DialogFragment infoDlg = DialogFactory.createCustomAlertDialog(
                                                        Activity_Main.this,
                                                        R.string.main_dlg_sync_mc_title,
                                                        R.string.emc_sync_done);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(infoDlg, null);
                    ft.commitAllowingStateLoss();

                    // On both finishing statuses the receiver is unregistered, cached statistics
                    // are invalidated so they are recomputed from the database after the sync, and
                    // an automatic backup is requested.
                    destroyEMCSyncStatusReceiver();
                    StatsEngine.getInstance().invalidate();
                    BackupDB.getInstance().autoBackupDB();
                } else if (status.Status == 6) {
                    if (mProgressDialogFragment != null) {
                        mProgressDialogFragment.dismiss();
                        mProgressDialogFragment = null;
                    }
                    DialogFragment infoDlg = DialogFactory.createCustomAlertDialog(
                                                        Activity_Main.this,
                                                        R.string.main_dlg_sync_mc_title,
                                                        getString(R.string.emc_sync_failed) + " " + status.ErrorMessage);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(infoDlg, null);
                    ft.commitAllowingStateLoss();

                    destroyEMCSyncStatusReceiver();
                    StatsEngine.getInstance().invalidate();
                    BackupDB.getInstance().autoBackupDB();
                } else {
                    // Same lazy creation as in the backup receiver; because both receivers share
                    // mProgressDialogFragment, whichever flow creates it first owns the dialog
                    // until it is dismissed.
                    if (mProgressDialogFragment == null) {
                        mProgressDialogFragment = new ProgressDialogFragment();
                        mProgressDialogFragment.show(getSupportFragmentManager(), PROGRESS_DIALOG_EMC_TAG);
                        getSupportFragmentManager().executePendingTransactions();
                    }
                    // Statuses 1 and 2 show an indeterminate spinner with the download and prepare
                    // messages; status 3 switches to a determinate bar whose maximum is Total.
                    if (status.Status == 1) {
                        mProgressDialogFragment.getProgressDialog().setIndeterminate(true);
                        mProgressDialogFragment.getProgressDialog().
                                setMessage(getString(R.string.progress_download_emc));
                    } else if (status.Status == 2) {
                        mProgressDialogFragment.getProgressDialog().setIndeterminate(true);
                        mProgressDialogFragment.getProgressDialog().
                                setMessage(getString(R.string.progress_prepare_emc));
                    } else if (status.Status == 3) {
                        mProgressDialogFragment.getProgressDialog().setIndeterminate(false);
                        mProgressDialogFragment.getProgressDialog().setMax(status.Total);
                        mProgressDialogFragment.getProgressDialog().
                                setMessage(getString(R.string.progress_process_emc));
                    } else {
                        // Any other status is applied only while the dialog is determinate and
                        // Progress is positive, e.g. Total 200 and Progress 50 shows 50 of 200;
                        // updates arriving during the indeterminate statuses 1 and 2, or with
                        // Progress 0, are dropped.
                        if (!mProgressDialogFragment.getProgressDialog().isIndeterminate() && status.Progress > 0) {
                            mProgressDialogFragment.getProgressDialog().setIndeterminate(false);
                            mProgressDialogFragment.getProgressDialog().setMax(status.Total);
                            mProgressDialogFragment.getProgressDialog().
                                    setMessage(getString(R.string.progress_process_emc));
                            mProgressDialogFragment.getProgressDialog().setProgress(status.Progress);
                        }
                    }
                }
            }

        }
    }

    /**
     * Supplies the two pages, main statistics at position 0 and general statistics at position 1,
     * and records the live fragment instances so refreshStatistics can reach them.
     */
    private class StatsPagerAdapter extends FragmentPagerAdapter {
        public StatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;

            switch (i) {
                case 0: fragment = new Frag_MainStatistics(); break;
                case 1: fragment = new Frag_GeneralStatistics(); break;
                default: fragment = null; break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fields are captured here rather than in getItem because after a recreation the
            // pager reuses fragments restored by the FragmentManager without calling getItem; this
            // keeps both fields pointing at the fragments actually on screen.
            Fragment fragment = (Fragment)super.instantiateItem(container, position);
            switch (position) {
                case 0: mMainStatisticsFragment = (Frag_MainStatistics)fragment; break;
                case 1: mGeneralStatisticsFragment = (Frag_GeneralStatistics)fragment; break;
                default: break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Pages carry no titles; onPageSelected sets the activity title instead.
            return "";
        }
    }

    /**
     * Request code handed to Activity_BackupRestore and matched in onActivityResult to read its
     * result extras.
     */
    private static final int RQCODE_SHOW_BACKUP = 3;

    /**
     * Drawer item identifiers that onNavItemSelected switches on; MENUID_PUB_STATS and
     * MENUID_ONEDRINK_STATS belong to items added and removed at runtime, and the positions of
     * MENUID_PUBS_STATS and MENUID_ALLDETAILS_STATS decide where those go.
     */
    private static final int MENUID_SYNC_MC_PUBS = 10;
    private static final int MENUID_BACKUPRESTORE = 11;
    private static final int MENUID_EXPORT_CSV = 13;
    private static final int MENUID_SETTINGS = 15;
    private static final int MENUID_CHANGELOG = 16;
    private static final int MENUID_CHECK_DB = 17;
    private static final int MENUID_PUB_STATS = 18;
    private static final int MENUID_PUBS_STATS = 19;
    private static final int MENUID_ALLDETAILS_STATS = 20;
    private static final int MENUID_ONEDRINK_STATS = 21;
    private static final int MENUID_PERSONAL_STATS = 28;
    private static final int MENUID_TOOLS_TITLE = 25;
    private static final int MENUID_PRIVACY_POLICY = 26;
    private static final int MENUID_LICENSE = 27;


    /**
     * Fragment tags for the three progress dialogs, which all share the single
     * mProgressDialogFragment field.
     */
    private static final String PROGRESS_DIALOG_ADDBEER_TAG = "cz.valrira.valrira.dialog.addbeer";
    private static final String PROGRESS_DIALOG_EMC_TAG = "cz.valrira.valrira.dialog.emcprogress";
    private static final String PROGRESS_DIALOG_BACKUP_TAG = "cz.valrira.valrira.dialog.backupprogress";

    /**
     * Used after a clean check; 1440 minutes × 60 × 10000 folds the ten days into one product:
     * 864,000,000 ms.
     */
    private static final long DBCHECK_DELAY_SUCCESS = 1440L * 60L * 10000L; //10 days, result in miliseconds
    /**
     * Used after both a thrown error and a flagged drink: 77 × 60 × 60 × 1000 = 277,200,000 ms.
     */
    private static final long DBCHECK_DELAY_FAILURE = 77L * 60L * 60L * 1000L; //77 hours, result in miliseconds

    /**
     * Static so GetPackageName works from anywhere; it stays empty until initializeApp has run.
     */
    private static String mPackageName = "";


    /**
     * Null whenever no sync is being followed; destroyEMCSyncStatusReceiver resets it.
     */
    private EMCSyncStatusReceiver mEMCSyncStatusReceiver = null;
    private BackupStatusReceiver mBackupStatusReceiver;
    private Frag_MainStatistics mMainStatisticsFragment = null;
    private Frag_GeneralStatistics mGeneralStatisticsFragment = null;
    private StatsPagerAdapter mStatsPagerAdapter;
    /**
     * Shared by the backup, sync and add-beer flows; each flow sets it to null after dismissing,
     * so the next flow creates a fresh dialog.
     */
    private ProgressDialogFragment mProgressDialogFragment;
    private Drawer mDrawer = null;
    private Toolbar mToolbar;
    /**
     * These two items exist only while the template's pub or drink details are database entries,
     * and are null otherwise.
     */
    private IDrawerItem mPubStatsDrawerItem = null;
    private IDrawerItem mDrinkDetailsDrawerItem = null;
    /**
     * Created when a Drive backup or restore starts, then kept for the 3300 result and for onStart
     * and onStop forwarding.
     */
    private GDriveConnectionFailHandler mConnectionFailHandler;

    /**
     * State shared between doDBCheck's AsyncTask callbacks; mDBCheckProblemDate outlives the task
     * because dialogClicked reads it to open the diary.
     */
    private ProgressDialog mDBCheckProgressDialog;
    private Context mContextBuffer;
    private Date mDBCheckProblemDate;
    private long mDBCheckResult;
    private boolean mDBCheckShowIfSuccess;

    /**
     * Dialog ids passed to DialogFactory and handed back in dialogClicked to tell the two dialogs
     * apart.
     */
    private static final int DLGID_CONFIRM_ADD_BEER = 2;
    private static final int DLGID_OPEN_DIARY = 3;

    /**
     * Returns the package name captured by initializeApp, or an empty string before it ran.
     */
    public static String GetPackageName() {
        return mPackageName;
    }

    /**
     * Starts this activity from any other activity without extras.
     */
    public static void launch(Activity activity) {
        Intent i = new Intent(activity, Activity_Main.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeApp runs before super.onCreate so settings, database and locale are set up
        // before super.onCreate restores any fragments.
        initializeApp(this, getApplicationContext());

        createNotificationChannels();

        super.onCreate(savedInstanceState);
        initializeMainActivity();
        // initializeDrawer passes mToolbar to the drawer, and initializeMainActivity is what sets
        // it, so these two calls must stay in this order.
        initializeDrawer(savedInstanceState);

        ChangeLog cl = new ChangeLog(this);
        // The changelog dialog appears only when ChangeLog reports a first run.
        if (cl.firstRun()){
            cl.getLogDialog().show();
        }
        final Settings settings = Settings.getInstance(this);
        // A check scheduled through Settings runs with fShowIfSuccess false, so a dialog appears
        // only when it fails or throws.
        if (settings.isDBCheckScheduled())
            doDBCheck(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Statistics are invalidated on every resume because screens launched from here can change
        // the diary, the template or the settings in the meantime.
        StatsEngine.getInstance().invalidate();
        refreshStatistics();
        refreshAddBeerButton();
        boolean checkYear = true;

        // A still running sync or backup gets a fresh receiver, and the year-end check is then
        // left for a later resume so its dialog does not appear alongside the progress dialog.
        if (CMCPubSyncService.IsRunning()) {
            createEMCSyncStatusReceiver();
            checkYear = false;
        }
        if (BackgroundBackupService.IsRunning()) {
            createBackupStatusReceiver();
            checkYear = false;
        }
        // Keeps the pub item in step with the template: renamed when present, inserted at the
        // position of the pubs item when the pub newly is a database pub, removed otherwise.
        if (null != mDrawer) {
            IPub pub = DrinkTemplate.getInstance().drinkGetPub();
            if (pub.isDBPub()) {
                if (null != mPubStatsDrawerItem) {
                    ((PrimaryDrawerItem) mPubStatsDrawerItem).withName(pub.getName());
                    mDrawer.updateItem(mPubStatsDrawerItem);
                } else {
                    mPubStatsDrawerItem = createPubDrawerItem(pub.getName());
                    mDrawer.addItemAtPosition(mPubStatsDrawerItem, mDrawer.getPosition(MENUID_PUBS_STATS));
                }
            } else if (null != mPubStatsDrawerItem) {
                mDrawer.removeItem(MENUID_PUB_STATS);
                mPubStatsDrawerItem = null;
            }

            // The drink details item follows the same rule: first detail as name, second detail as
            // description when there is one, removed when the count is zero or the details are not
            // database details.
            boolean drinkDetailsSet = false;
            IDrinkDetails drinkDetails = DrinkTemplate.getInstance().drinkGetDetails();
            if (drinkDetails.getDrinkDetailsCount() > 0 && drinkDetails.isDBDrinkDetails()) {
                if (null != mDrinkDetailsDrawerItem) {
                    ((PrimaryDrawerItem) mDrinkDetailsDrawerItem).withName(
                                                        drinkDetails.getDrinkDetail(0).getDetails().getSmartDesc());
                    String description = null;
                    if (drinkDetails.getDrinkDetailsCount() > 1)
                        description = drinkDetails.getDrinkDetail(1).getDetails().getSmartDesc();
                    ((PrimaryDrawerItem) mDrinkDetailsDrawerItem).withDescription(description);
                    mDrawer.updateItem(mDrinkDetailsDrawerItem);
                } else {
                    mDrinkDetailsDrawerItem = createDrinkDetailsDrawerItem(drinkDetails);
                    mDrawer.addItemAtPosition(mDrinkDetailsDrawerItem, mDrawer.getPosition(MENUID_ALLDETAILS_STATS));
                }
                drinkDetailsSet = true;
            }
            if (!drinkDetailsSet && null != mDrinkDetailsDrawerItem) {
                mDrawer.removeItem(MENUID_ONEDRINK_STATS);
                mDrinkDetailsDrawerItem = null;
            }

            // Selection -1 clears the highlight so no drawer item stays marked after returning
            // here.
            mDrawer.setSelection(-1);
        }
        if (checkYear)
            checkYearEnded();
    }

    @Override
    public void onShowMoreStats(int year) {
        Activity_PersonalDetails.launch(this, year);
    }

    @Override
    protected void onPause() {
        // Preferences are saved and receivers unregistered, but the receiver objects are kept;
        // onResume recreates them if the matching service is still running.
        new PreferencesManager(this).saveStatus();
        stopEMCSyncStatusReceiver();
        stopBackupStatusReceiver();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer adds its state to the bundle before it is passed on; mDrawer is set in
        // onCreate, so it is non-null here.
        super.onSaveInstanceState(mDrawer.saveInstanceState(outState));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request codes 500 and 600 carry the drink back under the single-drink and
            // half-on-half result keys respectively.
            case 500:
            case 600: {
                if (RESULT_OK == resultCode) {
                    Serializable o;

                    if (requestCode == 500)
                        o = data.getExtras().getSerializable("Activity_SingleDrinkEdit_Result_Drink");
                    else
                        o = data.getExtras().getSerializable("Activity_HalfOnHalfDrinkEdit_Result_Drink");

                    // Only an IDrink extra is stored; a drink that is not already storable is
                    // wrapped by DrinkFactory first because insertDrink takes an IStorableDrink.
                    if (o instanceof IDrink) {
                        IDrink drinkToInsert = (IDrink)o;
                        if (!(drinkToInsert instanceof IStorableDrink)) {
                            drinkToInsert = DrinkFactory.createStorableDrinkContainer(drinkToInsert);
                        }

                        BeerDBDriver dbDriver = new BeerDBDriver(this);
                        dbDriver.insertDrink((IStorableDrink) drinkToInsert);

                        Toast.makeText(this, R.string.toast_beer_added, Toast.LENGTH_SHORT).show();
                        // After the insert, statistics are invalidated and redrawn and an
                        // automatic backup is requested.
                        StatsEngine.getInstance().invalidate();
                        refreshStatistics();
                        BackupDB.getInstance().autoBackupDB();
                    }
                }
                break;
            }
            case RQCODE_SHOW_BACKUP: {
                // Three outcomes: a background restore from a URI, a Drive restore or backup into
                // a folder id, or nothing when neither flag is set.
                if (RESULT_OK == resultCode && null != data) {
                    if (data.getExtras().getBoolean("cz.valrira.valrira.activities.Activity_BackupRestore.BackgroundRestore", false)) {
                        final String uriStr =
                                data.getExtras().getString("cz.valrira.valrira.activities.Activity_BackupRestore.BackgroundRestoreURI", "");
                        // An empty URI skips the restore; the receiver is registered before the
                        // restore starts so the first broadcast is not missed.
                        if (! uriStr.equals("")) {
                            createBackupStatusReceiver();

                            Uri uri = Uri.parse(uriStr);
                            BackupDB.getInstance().restoreAllBackground(uri);
                        }
                    } else {
                        final boolean googleRestore =
                                data.getExtras().getBoolean("cz.valrira.valrira.activities.Activity_BackupRestore.GDriveRestore", false);
                        final boolean googleBackup =
                                data.getExtras().getBoolean("cz.valrira.valrira.activities.Activity_BackupRestore.GDriveBackup", false);
                        if (googleRestore || googleBackup) {
                            final String folderId =
                                    data.getExtras().getString("cz.valrira.valrira.activities.Activity_BackupRestore.GDriveRestoreFolder", "");

                            if (!folderId.equals("")) {
                                // The handler is kept in the field because the 3300 result and
                                // onStart and onStop go through it later.
                                mConnectionFailHandler = new GDriveConnectionFailHandler(this);
                                createBackupStatusReceiver();

                                if (googleRestore) {
                                    BackupDB.getInstance().restoreAllFromGDrive(folderId, mConnectionFailHandler);
                                } else {
                                    BackupDB.getInstance().backupAllToGDrive(folderId, mConnectionFailHandler);
                                }
                            } else {
                                Toaster.toast("TODO: invalid path");
                            }
                        }
                    }
                }
                break;
            }
            case 3300: {
                // For request code 3300 a non-OK result shows the handler's error dialog; an OK
                // result re-registers the backup receiver and lets the handler created when the
                // Drive operation started retry with the returned data.
                if (RESULT_OK != resultCode) {
                    GDriveConnectionFailHandler.showErrorDialog(this, null);
                } else {
                    createBackupStatusReceiver();
                    mConnectionFailHandler.callReconnect(data);
                }
                break;
            }
        }
        // Preferences are saved after every result, whatever the request code.
        new PreferencesManager(this).saveStatus();
    }

    @Override
    public void onPageSelected(int position)
    {
        // set title of the activity according to selected page
        switch (position) {
            // Any position other than 1 and 2 falls into the main title.
            default:
            case 0:setTitle(R.string.title_activity_new_main); break;
            case 1:setTitle(R.string.title_activity_general_statistics); break;
            case 2:setTitle(R.string.title_activity_pubsstats); break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state){}
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button goes through onBackPressed, so it closes an open drawer
            // first.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only the next press leaves the activity.
        if (null != mDrawer && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are forwarded only after a Drive operation has created the handler.
        if (null != mConnectionFailHandler) {
            mConnectionFailHandler.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        if (null != mConnectionFailHandler) {
            mConnectionFailHandler.onStop();
        }
        super.onStop();
    }

    /**
     * Sets up app-wide state in order: package name, the Settings and BackupDB singletons, the
     * default database, the Database singleton, the saved preferences and finally the locale.
     */
    public static void initializeApp(Activity activity ,Context context) {
        mPackageName = context.getPackageName();
        Settings.createInstance(activity);
        BackupDB.createInstance(activity);


        // failure to load the default database is ignored
        try {
            // An IOException here is swallowed, so Database.createInstance still runs below.
            Database.loadDefaultDB(activity);
        } catch (IOException e) {
        }

        Database.createInstance(activity);

        PreferencesManager prefs = new PreferencesManager(activity);
        // loadStatus restores what saveStatus wrote in onPause and onActivityResult.
        prefs.loadStatus();

        Helper.setLocale(activity);
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26; calling this on every onCreate is allowed
        // because creating a channel with an existing id only updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.backup_notification_channel_name);
            NotificationChannel channel =
                    new NotificationChannel("cz.valrira.nofitication.backup.id", name, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initializeMainActivity() {
        setContentView(R.layout.activity_new_main);

        // The pager reports page changes to this activity, which sets the title in onPageSelected.
        ViewPager pager = (ViewPager) findViewById(R.id.pagerStats);
        mStatsPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mStatsPagerAdapter);
        pager.addOnPageChangeListener(this);

        findViewById(R.id.img_Calendar).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity_BeerPager.Launch(Activity_Main.this);
                    }
                }
        );

        findViewById(R.id.img_SourceSelect).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceSelect.launch(Activity_Main.this);
                    }
                }
        );

        // The add button opens a confirm dialog whose answer returns through dialogClicked with
        // DLGID_CONFIRM_ADD_BEER; refreshAddBeerButton enables it only for a complete template.
        Button btnAddBeer = findViewById(R.id.btnAddBeer);
        btnAddBeer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragment dialog = DialogFactory.createConfirmBeerDialog(Activity_Main.this, DLGID_CONFIRM_ADD_BEER);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(dialog, null);
                        ft.commitAllowingStateLoss();
                    }
                }
        );
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    private void initializeDrawer(Bundle savedInstanceState) {
        // The drawer is built from the saved state so it restores itself; the two
        // template-dependent items are added after build because the drawer positions they rely on
        // only exist then.
        mDrawer = new DrawerBuilder()
                .withActivity(this)
                .withSavedInstance(savedInstanceState)
                .withDisplayBelowStatusBar(false)
                .withTranslucentStatusBar(false)
                .withToolbar(mToolbar)
                .withActionBarDrawerToggle(true)
                .withDrawerLayout(R.layout.material_drawer_fits_not)
                .addDrawerItems(
                        new SecondaryDrawerItem().withName(R.string.main_menu_section_statistics).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.main_menu_personal).withIdentifier(MENUID_PERSONAL_STATS).withIcon(GoogleMaterial.Icon.gmd_face),
                        new PrimaryDrawerItem().withName(R.string.main_menu_pubs).withIdentifier(MENUID_PUBS_STATS).withIcon(GoogleMaterial.Icon.gmd_location_city),
                        new PrimaryDrawerItem().withName(R.string.main_menu_alldetails).withIdentifier(MENUID_ALLDETAILS_STATS).withIcon(GoogleMaterial.Icon.gmd_color_lens),
                        new SectionDrawerItem().withName(R.string.main_menu_section_tools).withIdentifier(MENUID_TOOLS_TITLE),
                        new PrimaryDrawerItem().withName(R.string.main_menu_backuprestore).withIdentifier(MENUID_BACKUPRESTORE).withIcon(GoogleMaterial.Icon.gmd_file_download),
                        new PrimaryDrawerItem().withName(R.string.main_menu_check_db).withIdentifier(MENUID_CHECK_DB).withIcon(GoogleMaterial.Icon.gmd_find_replace),
                        new PrimaryDrawerItem().withName(R.string.main_menu_export_csv).withIdentifier(MENUID_EXPORT_CSV).withIcon(GoogleMaterial.Icon.gmd_receipt),
                        new PrimaryDrawerItem().withName(R.string.main_menu_sync_mc_pubs).withIdentifier(MENUID_SYNC_MC_PUBS).withIcon(GoogleMaterial.Icon.gmd_sync),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.main_menu_settings).withIdentifier(MENUID_SETTINGS).withIcon(GoogleMaterial.Icon.gmd_settings),
                        new PrimaryDrawerItem().withName(R.string.main_menu_privacy_policy).withIdentifier(MENUID_PRIVACY_POLICY).withIcon(GoogleMaterial.Icon.gmd_fingerprint),
                        new PrimaryDrawerItem().withName(R.string.main_menu_license).withIdentifier(MENUID_LICENSE).withIcon(GoogleMaterial.Icon.gmd_copyright),
                        new PrimaryDrawerItem().withName(R.string.main_menu_changelog).withIdentifier(MENUID_CHANGELOG).withIcon(GoogleMaterial.Icon.gmd_help)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Returning false leaves the drawer to its default handling after the
                        // click.
                        onNavItemSelected((int)drawerItem.getIdentifier());
                        return false;
                    }
                })
                .build();
        IPub pub = DrinkTemplate.getInstance().drinkGetPub();
        if (pub.isDBPub()) {
            mPubStatsDrawerItem = createPubDrawerItem(pub.getName());
            mDrawer.addItemAtPosition(mPubStatsDrawerItem, mDrawer.getPosition(MENUID_PUBS_STATS));
        } else {
            mPubStatsDrawerItem = null;
        }
        mDrinkDetailsDrawerItem = null;
        // The drink details item is added only when the template has at least one detail and those
        // details are database details.
        if (DrinkTemplate.getInstance().drinkGetDetails().getDrinkDetailsCount() > 0) {
            IDrinkDetails drinkDetails = DrinkTemplate.getInstance().drinkGetDetails();
            if (drinkDetails.isDBDrinkDetails()) {
                mDrinkDetailsDrawerItem = createDrinkDetailsDrawerItem(drinkDetails);
                mDrawer.addItemAtPosition(mDrinkDetailsDrawerItem, mDrawer.getPosition(MENUID_ALLDETAILS_STATS));
            }
        }

        mDrawer.setSelection(-1);
    }

    /**
     * Builds the pub statistics item; its identifier MENUID_PUB_STATS is what removeItem and
     * onNavItemSelected use.
     */
    private IDrawerItem createPubDrawerItem(final String pubName) {
        return new PrimaryDrawerItem().withName(pubName).withIdentifier(MENUID_PUB_STATS).withIcon(GoogleMaterial.Icon.gmd_local_gas_station);
    }

    /**
     * Name comes from the first detail and description from the second; with a single detail the
     * description is null.
     */
    private IDrawerItem createDrinkDetailsDrawerItem(final IDrinkDetails drinkDetails) {
        IDrawerItem retval =
                new PrimaryDrawerItem().withName(drinkDetails.getDrinkDetail(0).getDetails().getSmartDesc()).
                withIdentifier(MENUID_ONEDRINK_STATS).
                withIcon(GoogleMaterial.Icon.gmd_local_bar);
        String description = null;
        if (drinkDetails.getDrinkDetailsCount() > 1)
            description = drinkDetails.getDrinkDetail(1).getDetails().getSmartDesc();
        ((PrimaryDrawerItem) retval).withDescription(description);

        return retval;
    }

    /**
     * Compares the year of BeerDay.now with the year stored in settings. Stored 0 just records the
     * current year; stored Y with current Y+1 shows the summary for Y and then records Y+1.
     * Skipping years, stored Y with current Y+2 shows the summary for Y+1.
     */
    private void checkYearEnded() {
        final Settings settings = Settings.getInstance();
        final int currentYear = BeerDay.now(this).getYear();
        final int yearInSettings = settings.getCurrentYear();

        if (currentYear != yearInSettings) {
            if (0 != yearInSettings) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Frag_YearEnd yearEnd = Frag_YearEnd.newInstance(currentYear - 1);
                yearEnd.show(fragmentManager, "frag_year_end");
            }
            settings.setCurrentYear(this, currentYear);
        }
    }

    private void refreshStatistics() {
        // The fragment fields are null until the pager has instantiated the pages, so each refresh
        // is skipped until then.
        if (null != mMainStatisticsFragment)
            mMainStatisticsFragment.refreshStatistics();

        if (null != mGeneralStatisticsFragment)
            mGeneralStatisticsFragment.showStatistics();
    }

    private void refreshAddBeerButton() {
        IDrink drinkTemplate = DrinkTemplate.getInstance();
        boolean fTemplateFilled = true;
        // Each part is compared by identity against the factory's shared null object; any missing
        // detail, volume or pub disables the button.
        if (DrinkDetailsFactory.getNullDrinkDetails() == drinkTemplate.drinkGetDetails()) {
            fTemplateFilled = false;
        } else if (VolumeFactory.getNullVolume() == drinkTemplate.drinkGetVolume()) {
            fTemplateFilled = false;
        } else if (PubFactory.getNullPub() == drinkTemplate.drinkGetPub()) {
            fTemplateFilled = false;
        }

        Button btnAdd = findViewById(R.id.btnAddBeer);
        btnAdd.setEnabled(fTemplateFilled);
    }

    private void addBeer() {
        // AddBeerHandler performs the insert and calls back on the UI thread; the progress dialog
        // appears only if the handler reports that the insert takes long.
        AddBeerHandler abi = new AddBeerHandler(this, false, this.findViewById(R.id.snackbar_placeholder));
        abi.addBeer(new AddBeerHandler.IAddBeerListener() {
            @Override
            public void onAddBeerDoneUIThread(boolean success) {
                // The done callback dismisses any long-running dialog before reporting success or
                // failure.
                if (null != mProgressDialogFragment) {
                    mProgressDialogFragment.dismiss();
                    mProgressDialogFragment = null;
                }

                if (success) {
                    Toast.makeText(Activity_Main.this, R.string.toast_beer_added, Toast.LENGTH_SHORT).show();
                    StatsEngine.getInstance().invalidate();
                    refreshStatistics();
                } else {
                    DialogFragment dialog = DialogFactory.createCustomAlertDialog(Activity_Main.this,
                            R.string.main_dlg_beer_cannot_add_title, R.string.main_dlg_beer_cannot_add);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dialog, null);
                    ft.commitAllowingStateLoss();
                }
            }

            @Override
            public void onAddBeerTakesLongUIThread() {
                // Only one long-running dialog is created even if the callback fires again; it is
                // a non-cancelable spinner with no max or progress values.
                if (null == mProgressDialogFragment) {
                    ProgressDialogFragment.Arguments pdfArgs = new ProgressDialogFragment.Arguments();
                    pdfArgs.mProgressStyle = ProgressDialog.STYLE_SPINNER;
                    pdfArgs.mMax = null;
                    pdfArgs.mProgress = null;
                    pdfArgs.mSecondaryProgress = null;

                    mProgressDialogFragment = new ProgressDialogFragment();
                    mProgressDialogFragment.setArguments(pdfArgs);
                    mProgressDialogFragment.show(getSupportFragmentManager(), PROGRESS_DIALOG_ADDBEER_TAG);
                    // Executing the pending transaction builds the dialog now, so the setMessage
                    // and setIndeterminate calls below have a dialog to act on.
                    getSupportFragmentManager().executePendingTransactions();

                    mProgressDialogFragment.getProgressDialog().setMessage(getString(R.string.addbeer_takes_long));
                    mProgressDialogFragment.getProgressDialog().setIndeterminate(true);
                    mProgressDialogFragment.setCancelable(false);
                }
            }
        });
    }

    /**
     * Writes a CSV into the ValriRa folder on the external storage root, named valrira_ plus a
     * yyyyMMddHHmmss timestamp so files sort by creation time.
     */
    private void exportCSV() {
        CExportCSV exportCSV;
        int messageString;

        File root = Environment.getExternalStorageDirectory();
        // Without write access to the storage root, nothing is attempted and the cannot-write
        // message is shown.
        if (root.canWrite()) {
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String date = df.format(new Date());
            File logfile;
            File dir= new File (root.getAbsolutePath() + "/ValriRa");
            // mkdirs does nothing when the folder already exists.
            dir.mkdirs();
            String fname = "/ValriRa/valrira_" + date + ".csv";

            logfile = new File(root, fname);

            exportCSV = new CExportCSV(this, logfile.getAbsolutePath());
            // DoExportCSV returning 0 is success; any other value shows the error message.
            if (0 == exportCSV.DoExportCSV())
                messageString = R.string.main_dlg_export_csv_done;
            else
                messageString = R.string.main_dlg_export_csv_error;

        } else {
            messageString = R.string.main_dlg_export_csv_cannotwrite;
        }
        DialogFragment dialog = DialogFactory.createCustomAlertDialog(this, R.string.main_dlg_export_csv_title, messageString);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, null);
        ft.commitAllowingStateLoss();
    }

    /**
     * The old receiver is destroyed first, so at most one sync receiver is ever registered.
     */
    private void createEMCSyncStatusReceiver() {
        destroyEMCSyncStatusReceiver();
        mEMCSyncStatusReceiver = new EMCSyncStatusReceiver();
        startEMCSyncStatusReceiver();
    }

    private void startEMCSyncStatusReceiver() {
        if (null != mEMCSyncStatusReceiver) {
            IntentFilter intentFilter = new IntentFilter("cz.valrira.valrira.CMCPubSyncService.STATUS_BROADCAST");
            LocalBroadcastManager.getInstance(this).registerReceiver(mEMCSyncStatusReceiver, intentFilter);
        }
    }

    /**
     * Stop unregisters but keeps the object for later use; destroy also unregisters and then
     * clears the field.
     */
    private void stopEMCSyncStatusReceiver() {
        if (null != mEMCSyncStatusReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mEMCSyncStatusReceiver);
        }
    }

    private void destroyEMCSyncStatusReceiver() {
        if (null != mEMCSyncStatusReceiver) {
            stopEMCSyncStatusReceiver();
            mEMCSyncStatusReceiver = null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void dialogClicked(final int id, final int whichButton) {
        // Positive adds the template drink directly; neutral opens an edit screen prefilled from
        // the template instead.
        if (id == DLGID_CONFIRM_ADD_BEER) {
            if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                addBeer();
            } else if (DialogInterface.BUTTON_NEUTRAL == whichButton) {
                IDrink templateDrink = DrinkTemplate.getInstance();
                // With no drink in the database the template itself supplies the date and
                // location.
                IDrink lastDrink = (new BeerDBDriver(this)).getLastDrink();

                if (null == lastDrink)
                    lastDrink = templateDrink;

                IMutableDrink drinkToAdd = DrinkFactory.createMutableDrink(templateDrink);
                // The new drink takes the last drink's date, and its location too when the pub has
                // no stable location; the edit screen returns the result through onActivityResult
                // with 500 or 600.
                drinkToAdd.drinkSetDate(lastDrink.drinkGetDate());

                if (!drinkToAdd.drinkGetPub().hasStableLocation())
                    drinkToAdd.drinkSetLocation(lastDrink.drinkGetLocation());

                if (drinkToAdd.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER)
                    Activity_SingleDrinkEdit.LaunchAdd(this, drinkToAdd);
                else if (drinkToAdd.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF)
                    Activity_HalfOnHalfDrinkEdit.LaunchAdd(this, drinkToAdd);
            }
        }
        // The diary opens on the day of the drink that the database check flagged.
        if (id == DLGID_OPEN_DIARY && DialogInterface.BUTTON_POSITIVE == whichButton) {
            Activity_BeerPager.Launch(this, BeerDay.fromDate(this, mDBCheckProblemDate).getDate());
        }
    }

    protected void onNavItemSelected(int id) {
        switch(id)
        {
            case MENUID_SYNC_MC_PUBS:
                // The receiver is registered before the service starts so the first status
                // broadcast is caught.
                createEMCSyncStatusReceiver();
                CMCPubSyncService.Start(this);
                break;
            case MENUID_EXPORT_CSV:
                exportCSV();
                mDrawer.setSelection(-1);
                break;
            case MENUID_SETTINGS:
                Activity_Settings.Launch(this);
                // Statistics are invalidated when settings open, so they are recomputed with
                // whatever the user changes there.
                StatsEngine.getInstance().invalidate();
                break;
            case MENUID_BACKUPRESTORE:
                Activity_BackupRestore.launch(this, RQCODE_SHOW_BACKUP);
                mDrawer.setSelection(-1);
                break;
            case MENUID_CHECK_DB:
                doDBCheck(true);
                mDrawer.setSelection(-1);
                break;
            // The template is checked again because it may have changed since the drawer items
            // were last synced.
            case MENUID_PUB_STATS: {
                IPub pub = DrinkTemplate.getInstance().drinkGetPub();
                if (pub.isDBPub()) {
                    Activity_PubStats.launch(this, pub);
                }
                break;
            }
            case MENUID_PERSONAL_STATS:
                Activity_PersonalDetails.launch(this);
                break;
            case MENUID_PUBS_STATS:
                Activity_PubsStats.launch(this);
                break;
            case MENUID_ALLDETAILS_STATS:
                Activity_AllDetailsStats.launch(this);
                break;
            case MENUID_ONEDRINK_STATS: {
                IDrinkDetails drinkDetails = DrinkTemplate.getInstance().drinkGetDetails();
                if (drinkDetails.isDBDrinkDetails()) {
                    Activity_OneDetails.launch(this, drinkDetails);
                }
                break;
            }
            case MENUID_PRIVACY_POLICY:
                Activity_ShowHTML.launch(this, R.string.title_activity_privacy_policy, R.raw.policy);
                break;
            case MENUID_LICENSE:
                Activity_ShowHTML.launch(this, R.string.title_activity_license, R.raw.license);
                break;
            case MENUID_CHANGELOG:
                ChangeLog cl = new ChangeLog(this);
                cl.getFullLogDialog().show();
                break;
        }
    }

    /**
     * Shows a blocking spinner, runs Database.checkConsistency on a worker thread and then picks
     * one of three outcomes on the UI thread. Each outcome schedules the next check: success after
     * DBCHECK_DELAY_SUCCESS, a thrown error or a flagged drink after DBCHECK_DELAY_FAILURE.
     */
    private void doDBCheck(final boolean fShowIfSuccess) {
        mContextBuffer = this;
        mDBCheckShowIfSuccess = fShowIfSuccess;
        new AsyncTask<Void,Void,Void>() {

            // Held per task so an error from one run never leaks into the next.
            private SQLiteException mDBCheckError = null;

            @Override
            protected void onPreExecute() {
                mDBCheckProgressDialog = new ProgressDialog(mContextBuffer);
                mDBCheckProgressDialog.setTitle(R.string.main_dlg_checkdbprogress_title);
                mDBCheckProgressDialog.setMessage(getString(R.string.main_dlg_checkdbprogress_text));
                mDBCheckProgressDialog.setCancelable(false);
                mDBCheckProgressDialog.setIndeterminate(true);
                mDBCheckProgressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Reset first. 0 means no problem found; any other value is the ID of the
                    // drink the check flagged. If checkConsistency() throws, the error is kept
                    // and reported instead.
                    mDBCheckResult = 0;
                    mDBCheckResult = Database.checkConsistency();
                } catch (SQLiteException e) {
                    mDBCheckError = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aReport){

                // The spinner is dismissed before any result dialog is added.
                if (null != mDBCheckProgressDialog)
                    mDBCheckProgressDialog.dismiss();

                // The error case is tested first, so a thrown SQLiteException wins even though
                // mDBCheckResult was reset to 0.
                if (null != mDBCheckError) {
                    checkError();
                } else if (0 == mDBCheckResult) {
                    checkSuccess();
                } else {
                    checkFailed();
                }
            }

            private void checkError() {
                // The exception text itself becomes the dialog message.
                DialogFragment dialog = DialogFactory.createCustomAlertDialog(mContextBuffer, R.string.main_dlg_checkdbprogress_title, mDBCheckError.toString());
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();
                final Settings settings = Settings.getInstance(Activity_Main.this);
                settings.scheduleNextDBCheck(mContextBuffer, DBCHECK_DELAY_FAILURE);
            }

            private void checkSuccess() {
                // A successful check shows a dialog only when the user started it from the drawer.
                if (mDBCheckShowIfSuccess) {
                    DialogFragment dialog = DialogFactory.createCustomAlertDialog(mContextBuffer, R.string.main_dlg_checkdbprogress_title, R.string.main_dlg_checkdb_success);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(dialog, null);
                    ft.commitAllowingStateLoss();
                }
                final Settings settings = Settings.getInstance(Activity_Main.this);
                settings.scheduleNextDBCheck(mContextBuffer, DBCHECK_DELAY_SUCCESS);
            }

            private void checkFailed() {
                // The flagged drink ID is mapped to its date, which is stored in the field for
                // dialogClicked to open the diary later.
                mDBCheckProblemDate = BeerDBDriver.getBeerDateFromID(mDBCheckResult);

                String beerDate = DateConverter.formatDate_YMD(mContextBuffer, mDBCheckProblemDate);
                String beerTime = DateConverter.formatDate_HM(mContextBuffer, mDBCheckProblemDate);
                // The fail string takes the formatted date and then the time as its two arguments.
                String problemDateText = String.format(getString(R.string.main_dlg_checkdb_fail), beerDate, beerTime);
                // The dialog uses DLGID_OPEN_DIARY, so its positive button reaches dialogClicked
                // and opens the diary.
                DialogFragment dialog = DialogFactory.createDBCheckErrorDialog(mContextBuffer, DLGID_OPEN_DIARY, problemDateText);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();

                final Settings settings = Settings.getInstance(Activity_Main.this);
                settings.scheduleNextDBCheck(mContextBuffer, DBCHECK_DELAY_FAILURE);

            }

        }.execute((Void[]) null);
    }

    /**
     * Any existing receiver is unregistered and dropped first, so only one backup receiver is
     * registered at a time.
     */
    private void createBackupStatusReceiver() {
        if (null != mBackupStatusReceiver) {
            destroyBackupStatusReceiver();
        }
        mBackupStatusReceiver = new BackupStatusReceiver();
        startBackupStatusReceiver();
    }

    private void startBackupStatusReceiver() {
        if (null != mBackupStatusReceiver) {
            // The receiver only sees local broadcasts with this exact action.
            IntentFilter intentFilter = new IntentFilter("cz.valrira.valrira.db.backup.BackgroundBackupInfo");
            LocalBroadcastManager.getInstance(this).registerReceiver(mBackupStatusReceiver, intentFilter);
        }
    }

    private void stopBackupStatusReceiver() {
        if (null != mBackupStatusReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackupStatusReceiver);
        }
    }

    private void destroyBackupStatusReceiver() {
        if (null != mBackupStatusReceiver) {
            stopBackupStatusReceiver();
            mBackupStatusReceiver = null;
        }
    }
}
