/*
 * Activity screen for adding or editing a "half on half" drink, made of two beer details, a pub, a
 * volume, a date and time, and an optional location of its own. LaunchAdd and LaunchEdit put the
 * drink and the request code into the intent. onCreate copies the drink into fields, preferring
 * the saved state over the intent. Click handlers open selector activities whose results come back
 * through onActivityResult, and the pickers update the date and time fields. Save asks for
 * confirmation, and dialogClicked returns a drink rebuilt by CreateResultDrink.
 * LocationDisplayerHandler gives LocationDisplayer read and write access to mBeerLocation, falling
 * back to the pub's note.
 */
package cz.valrira.valrira.activities.gui.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.maps.SupportMapFragment;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.BeerLocation;
import it.feio.android.omninoteslib.beerUtils.IBeerLocation;
import it.feio.android.omninoteslib.beerUtils.LocationDisplayer;
import it.feio.android.omninoteslib.models.Note;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Activity_HalfOnHalfDrinkEdit extends FragmentActivity
        implements View.OnClickListener, RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener, IDialogClickListener {

    // input parameters
    public static final int REQUEST_ITEM_ADD = 600;
    /**
     * Both codes are passed to startActivityForResult, so the caller's onActivityResult can tell
     * an add from an edit; inside this activity they only choose the window title.
     */
    public static final int REQUEST_ITEM_EDIT = 601;
    /**
     * One key serves both the launch intent extras and the saved instance state, so onCreate can
     * read either source with the same lookup.
     */
    private static final String RQPARAM_ITEM_DRINK = "Activity_HalfOnHalfDrinkEdit_Drink";
    private static final String RQPARAM_ITEM_REQUESTCODE = "Activity_HalfOnHalfDrinkEdit_RequestCode";
    /**
     * Saved so that a details result arriving after the activity is recreated still goes into the
     * slot the user picked.
     */
    private static final String STATE_EDITING_DETAILS1 = "Activity_HalfOnHalfDrinkEdit_EditingDetails1";
    // output parameters
    public static final String RQPARAM_RESULT_DRINK = "Activity_HalfOnHalfDrinkEdit_Result_Drink";
    // data store
    private IBeerDate BeerDate;
    /**
     * Details of the first beer, read from entry 0 of the drink details and shown in txt_brewery1.
     */
    private IBeerDetails BeerDetails1;
    /**
     * Details of the second beer, read from entry 1 of the drink details and shown in
     * txt_brewery2.
     */
    private IBeerDetails BeerDetails2;
    /**
     * True when the details selector was opened for the first beer and false for the second;
     * onActivityResult uses it to choose which of BeerDetails1 or BeerDetails2 to replace.
     */
    private boolean EditingDetails1;
    private IPub Pub;
    private IVolume BeerVolume;
    /**
     * The drink's own location, which wins over the pub note's location. It is cleared when the
     * chosen pub has a stable location and stays null until the location picker sets it.
     */
    private IBeerLocation mBeerLocation;
    /**
     * These hold the edited date apart from BeerDate, which changes only on confirmation. The
     * month is zero-based, as Calendar.MONTH returns it.
     */
    private int mDatePickerYear, mDatePickerMonth, mDatePickerDay;
    private int mTimePickerHour, mTimePickerMinute;
    // dialog identification
    private static final int DLGID_CONFIRM_EDIT_BEER = 1;
    // dialog tags
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
    private static final String FRAG_TAG_DATE_PICKER = "datePickerDialogFragment";

    private TextView mLocationTextView;
    private SupportMapFragment mMap;
    private View mLocationContainer;
    private LocationDisplayer mLocationDisplayer;
    private Button mLocationAddButton;

    /**
     * Requests add a new beer.
     *
     * @param caller the caller.
     * @param drink  the beer.
     */
    public static void LaunchAdd(final Activity caller, final IDrink drink) {

        Launch(caller, REQUEST_ITEM_ADD, drink);
    }

    /**
     * Requests edit the beer.
     *
     * @param caller the caller.
     * @param drink  the beer.
     */
    public static void LaunchEdit(final Activity caller, final IDrink drink) {

        Launch(caller, REQUEST_ITEM_EDIT, drink);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_half_on_half_drink_edit);

        Bundle bundle = getIntent().getExtras();
        // The request code only picks the title here; it is not used anywhere else in this method.
        int requestCode = bundle.getInt(RQPARAM_ITEM_REQUESTCODE);

        if (requestCode == REQUEST_ITEM_ADD) {
            setTitle(R.string.title_activity_activity__half_on_half_drink_add);
        } else {
            setTitle(R.string.title_activity_activity__half_on_half_drink_edit);
        }

        // restore saved state
        Serializable drinkParameter = null;
        // The saved state comes first, so a recreated activity shows the user's latest choices
        // rather than the drink it was launched with.
        if (savedInstanceState != null) {
            drinkParameter = savedInstanceState.getSerializable(RQPARAM_ITEM_DRINK);
            EditingDetails1 = savedInstanceState.getBoolean(STATE_EDITING_DETAILS1);
        }

        if (drinkParameter == null || !(drinkParameter instanceof IDrink)) {
            // try to get parameter from intent anyway
            drinkParameter = bundle.getSerializable(RQPARAM_ITEM_DRINK);
        }
        // Reached only when neither the saved state nor the intent holds an IDrink; the activity
        // cannot work without one.
        if (drinkParameter == null || !(drinkParameter instanceof IDrink)) {
            throw new InternalError("INTE: Drink expected as parameter");
        }

        IDrink beer = (IDrink) drinkParameter;

        BeerDate = beer.drinkGetDate();
        // This expects the drink details to hold at least two entries; entry 0 feeds the first
        // beer and entry 1 the second.
        BeerDetails1 = beer.drinkGetDetails().getDrinkDetail(0).getDetails();
        BeerDetails2 = beer.drinkGetDetails().getDrinkDetail(1).getDetails();
        Pub = beer.drinkGetPub();
        BeerVolume = beer.drinkGetVolume();
        mBeerLocation = beer.drinkGetLocation();

        // define current date
        Calendar current = Calendar.getInstance();
        // The stored date is split into the picker fields. For example, a time of 14:05 gives
        // mTimePickerHour 14 and mTimePickerMinute 5.
        current.setTime(BeerDate.getDate());
        mDatePickerYear = current.get(Calendar.YEAR);
        mDatePickerMonth = current.get(Calendar.MONTH);
        mDatePickerDay = current.get(Calendar.DAY_OF_MONTH);
        mTimePickerHour = current.get(Calendar.HOUR_OF_DAY);
        mTimePickerMinute = current.get(Calendar.MINUTE);

        // init beer home drop down view
        TextView tv = (TextView) findViewById(R.id.txt_source);
        tv.setText(Pub.getName());

        // init beer borwery drop down view
        tv = (TextView) findViewById(R.id.txt_brewery1);
        tv.setText(BeerDetails1.getBrewery());

        tv = (TextView) findViewById(R.id.txt_brewery2);
        tv.setText(BeerDetails2.getBrewery());

        // init beer volume view
        tv = (TextView) findViewById(R.id.txt_volume);
        tv.setText(BeerVolume.getName());

        // init beer date and time
        tv = (TextView) findViewById(R.id.txt_beerdate);
        tv.setText(DateConverter.formatDate_YMD(this, current.getTime()));


        tv = (TextView) findViewById(R.id.txt_beertime);
        // HH gives a 24-hour clock, so 14:05 shows as "14:05" and not as a 12-hour value.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Helper.getLocale(this));
        tv.setText(formatter.format(current.getTime()));

        // Each value view and its label share one handler, so tapping either one opens the same
        // selector.
        View btn = findViewById(R.id.txt_source);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.txt_source_label);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.txt_brewery1);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.txt_brewery1_label);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.txt_brewery2);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.txt_brewery2_label);
        btn.setOnClickListener(this);

        // click handler for volume
        btn = findViewById(R.id.txt_volume);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.txt_volume_label);
        btn.setOnClickListener(this);

        // click handler for date change
        btn = findViewById(R.id.txt_beerdate);
        btn.setOnClickListener(this);

        // click handler for time change
        btn = findViewById(R.id.txt_beertime);
        btn.setOnClickListener(this);

        // save button handler
        btn = findViewById(R.id.btn_save);
        btn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(final View v) {

                DialogFragment dialog;
                // The picker fields are compared with the current time. A future moment shows an
                // error dialog instead of the confirmation, so it never reaches dialogClicked.
                if (GetDateFromPickers().getTime() > System.currentTimeMillis())
                    dialog = DialogFactory
                            .createCustomAlertDialog(Activity_HalfOnHalfDrinkEdit.this, R.string.error, R.string.future_date);
                else
                    // ask for confirmation
                    dialog = DialogFactory.createCustomOKCancel(Activity_HalfOnHalfDrinkEdit.this,
                            DLGID_CONFIRM_EDIT_BEER, R.string.beer_title, R.string.edit_beer_confirm_text);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, null);
                // commitAllowingStateLoss lets the dialog be added even after the state has been
                // saved, at the cost of the dialog being lost if the activity is recreated.
                transaction.commitAllowingStateLoss();
            }
        });

        // location displayer init
        mLocationContainer = findViewById(R.id.locationContainer);
        mLocationTextView = (TextView) findViewById(R.id.locationText);
        mMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // The displayer reads and changes this activity's location only through the inner handler.
        mLocationDisplayer = new LocationDisplayer(new LocationDisplayerHandler());

        // add location button init
        mLocationAddButton = (Button) findViewById(R.id.btn_addlocation);
        mLocationAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationDisplayer.startLocationPicker();
            }
        });

        // set add location button visibility
        setAddLocationButtonVisibility();
    }

    @Override
    public void onClick(final View view) {

        // Selections made in the launched activities come back through onActivityResult, not
        // through this method.
        switch (view.getId()) {
            case R.id.txt_source:
            case R.id.txt_source_label:
                Activity_PubSelect.Launch(this, Activity_PubSelect.LIST_TYPE.ALL, Pub);
                break;
            case R.id.txt_brewery1:
            case R.id.txt_brewery1_label:
                // The flag is set before launching so the result can be routed to the right beer.
                EditingDetails1 = true;
                Activity_BeerDetailsSelect.Launch(this, BeerDetails1, false);
                break;
            case R.id.txt_brewery2:
            case R.id.txt_brewery2_label:
                EditingDetails1 = false;
                Activity_BeerDetailsSelect.Launch(this, BeerDetails2, false);
                break;
            case R.id.txt_volume:
            case R.id.txt_volume_label:
                Activity_BeerVolumeSelect.Launch(this);
                break;
            case R.id.txt_beerdate:
                showDatePicker(mDatePickerYear, mDatePickerMonth, mDatePickerDay);
                break;
            case R.id.txt_beertime:
                showTimePicker(mTimePickerHour, mTimePickerMinute);
                break;

        }
    }


    @Override
    protected void onResume() {

        // refresh info for beer settings display
        RefreshBeerSettingsDisplay();
        super.onResume();

        // set the listener again to get the callback
        RadialTimePickerDialogFragment rtpd = (RadialTimePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_TAG_TIME_PICKER);
        if (rtpd != null) {
            rtpd.setOnTimeSetListener(this);
        }

        CalendarDatePickerDialogFragment cdp = (CalendarDatePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_TAG_DATE_PICKER);
        if (cdp != null) {
            cdp.setOnDateSetListener(this);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent extras) {

        super.onActivityResult(requestCode, resultCode, extras);

        // try to resolve the activity in location displayer first
        if (mLocationDisplayer.processActivityResult(requestCode, resultCode, extras)) {
            setAddLocationButtonVisibility();
            return;
        }

        // early pass for cancel
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // test request code
        switch (requestCode) {
            // Results for code 700 carry beer details under the extra key read below.
            case 700:
                Serializable sObjBeerDetail =
                        extras.getExtras().getSerializable("Activity_BeerDetailsSelect_Result_Beer_Details");
                if (sObjBeerDetail != null && sObjBeerDetail instanceof IBeerDetails) {
                    // a new IBeerDetails was specified
                    if (EditingDetails1)
                        BeerDetails1 = (IBeerDetails) sObjBeerDetail;
                    else
                        BeerDetails2 = (IBeerDetails) sObjBeerDetail;
                }
                // falls through to the volume check
            case 500:
                // This reads the volume extra; when the extra is absent or of another type,
                // BeerVolume is left unchanged.
                Serializable sObjBeerVolume =
                        extras.getExtras().getSerializable("Activity_PubSelect_Result_Beer_Volume");
                if (sObjBeerVolume != null && sObjBeerVolume instanceof IVolume) {
                    BeerVolume = (IVolume) sObjBeerVolume;
                }
                break;
            case 300:
                // Results for code 300 carry the chosen pub.
                Serializable sObj = extras.getExtras().getSerializable("Activity_PubSelect_Result_Pub");
                if (sObj != null && sObj instanceof IPub) {
                    // a new IPub was specified
                    Pub = (IPub) sObj;
                    if (Pub.hasStableLocation()) {
                        // ensure that pub location is not present in a drink
                        mBeerLocation = null;
                    }
                    // The button and map must be refreshed, because the pub change may have
                    // cleared mBeerLocation or changed the pub note location shown as a fallback.
                    setAddLocationButtonVisibility();
                    mLocationDisplayer.refreshLocation();
                    mLocationDisplayer.refreshLocationTextView();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity__half_on_half_drink_edit, menu);
        return true;
    }

    @Override
    public void onTimeSet(final RadialTimePickerDialogFragment dialog, final int hourOfDay, final int minute) {

        // Only the fields and the label change here; BeerDate keeps its old value until the save
        // is confirmed.
        mTimePickerHour = hourOfDay;
        mTimePickerMinute = minute;
        Calendar current = Calendar.getInstance();
        // The date fields are combined with the new time only to format the label.
        current.set(mDatePickerYear, mDatePickerMonth, mDatePickerDay, mTimePickerHour, mTimePickerMinute);
        TextView tv = (TextView) findViewById(R.id.txt_beertime);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Helper.getLocale(this));
        tv.setText(formatter.format(current.getTime()));
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The same pattern as onTimeSet: the fields are updated and only the date label is
        // reformatted.
        mDatePickerYear = year;
        mDatePickerMonth = monthOfYear;
        mDatePickerDay = dayOfMonth;
        Calendar current = Calendar.getInstance();
        current.set(mDatePickerYear, mDatePickerMonth, mDatePickerDay, mTimePickerHour, mTimePickerMinute);
        TextView tv = (TextView) findViewById(R.id.txt_beerdate);
        tv.setText(DateConverter.formatDate_YMD(this, current.getTime()));
    }

    @Override
    protected void onSaveInstanceState(final Bundle state) {

        super.onSaveInstanceState(state);
        // The snapshot is built from the current fields; onCreate later reads it under the same
        // key as the intent extra.
        state.putSerializable(RQPARAM_ITEM_DRINK, CreateResultDrink());
        state.putBoolean(STATE_EDITING_DETAILS1, EditingDetails1);
    }

    private static void Launch(final Activity caller, final int requestCode, final IDrink drink) {

        Intent openActivity = new Intent(caller, Activity_HalfOnHalfDrinkEdit.class);
        openActivity.putExtra(RQPARAM_ITEM_REQUESTCODE, requestCode);
        openActivity.putExtra(RQPARAM_ITEM_DRINK, drink);
        // The request code also goes into the intent, because onCreate reads it from there to
        // choose the title.
        caller.startActivityForResult(openActivity, requestCode);
    }

    /**
     * This redraws every selectable value from the fields; onResume calls it so the screen follows
     * changes made in onActivityResult.
     */
    private void RefreshBeerSettingsDisplay() {

        TextView textView = (TextView) findViewById(R.id.txt_source);
        textView.setText(Pub.getName());

        textView = (TextView) findViewById(R.id.txt_brewery1);
        textView.setText(BeerDetails1.getBrewery());

        textView = (TextView) findViewById(R.id.txt_brewery2);
        textView.setText(BeerDetails2.getBrewery());

        textView = (TextView) findViewById(R.id.txt_volume);
        String volumeParentName = BeerVolume.getParentName();
        // When the volume has a parent name, that name is shown. Otherwise the volume value is
        // shown with "l" appended, so a volume of 0.5 appears as "0.5l".
        textView.setText((volumeParentName.equals("")) ? BeerVolume.getVolume() + "l" : volumeParentName);
    }

    /**
     * This builds the moment chosen in the pickers; it is used for the future-date check and for
     * the confirmed BeerDate.
     */
    private Date GetDateFromPickers() {

        Calendar current = Calendar.getInstance();
        // This form of Calendar.set leaves seconds and milliseconds untouched, so they come from
        // the current time. A pick of 14:05 made at 37 seconds past the minute yields 14:05:37.
        current.set(mDatePickerYear, mDatePickerMonth, mDatePickerDay, mTimePickerHour, mTimePickerMinute);
        return current.getTime();
    }

    private IDrink CreateResultDrink() {

        // A new drink is built from the fields each time; the first and second details keep their
        // order in the half-on-half details.
        IMutableDrink resultDrink = DrinkFactory.createMutableDrink();
        resultDrink.drinkSetDate(BeerDate);
        resultDrink.drinkSetPub(Pub);
        resultDrink.drinkSetDetails(DrinkDetailsFactory.createHalfOnHalfDrinkDetails(BeerDetails1, BeerDetails2));
        resultDrink.drinkSetVolume(BeerVolume);
        resultDrink.drinkSetLocation(mBeerLocation);
        return resultDrink;
    }

    private void showDatePicker(final int year, final int monthOfYear, final int dayOfMonth) {

        // The tag given below lets onResume find this fragment and reattach the listener after
        // recreation.
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setPreselectedDate(year, monthOfYear, dayOfMonth)
                .setThemeLight();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(cdp, FRAG_TAG_DATE_PICKER);
        transaction.commitAllowingStateLoss();
    }

    private void showTimePicker(final int hour, final int minute) {

        // This mirrors showDatePicker, using FRAG_TAG_TIME_PICKER for the onResume lookup.
        RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(this)
                .setStartTime(hour, minute)
                .setThemeLight();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(rtpd, FRAG_TAG_TIME_PICKER);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dialogClicked(int dialogId, int whichButton) {
        switch (dialogId) {
            case DLGID_CONFIRM_EDIT_BEER:
                if (whichButton == Dialog.BUTTON_POSITIVE) {
                    // The picked date is committed to BeerDate only here, just before the result
                    // drink is built, so the result carries it. Any other button leaves the
                    // activity open.
                    BeerDate = BeerDateFactory.createSpecificDate(GetDateFromPickers());

                    // preset result
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(RQPARAM_RESULT_DRINK, CreateResultDrink());
                    // finish activity
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * Adapter for LocationDisplayer. Reads prefer mBeerLocation and fall back to the pub note when
     * that note has a valid location; writes change only mBeerLocation.
     */
    private class LocationDisplayerHandler implements LocationDisplayer.ILocationHandler
    {

        @Override
        public boolean isLocationSet() {
            // A location counts as set when either the drink has its own or the pub note supplies
            // one.
            return mBeerLocation != null || getLocationPubNote() != null;
        }

        @Override
        public void unsetLocation() {
            // After the drink location is cleared, the add button reappears unless the pub has a
            // stable location.
            mBeerLocation = null;
            setAddLocationButtonVisibility();
        }

        @Override
        public boolean isReadOnly() {
            // read-only unless the drink has its own location
            return mBeerLocation == null;
        }

        @Override
        public double getLatitude() {
            // The drink location is checked first, then the pub note; with neither, 0.0 is
            // returned.
            if (mBeerLocation != null) {
                return mBeerLocation.getLatitude();
            } else {
                Note pubLocationNote = getLocationPubNote();
                if (pubLocationNote != null) {
                    return pubLocationNote.getLatitude();
                }
            }

            return 0.0;
        }

        @Override
        public double getLongitude() {
            // This uses the same precedence as getLatitude, with 0.0 when no location exists.
            if (mBeerLocation != null) {
                return mBeerLocation.getLongitude();
            } else {
                Note pubLocationNote = getLocationPubNote();
                if (pubLocationNote != null) {
                    return pubLocationNote.getLongitude();
                }
            }

            return 0.0;
        }

        @Override
        public String getAddress() {
            // This uses the same precedence, and returns an empty string when neither source has a
            // location.
            if (mBeerLocation != null) {
                return mBeerLocation.getAddress();
            } else {
                Note pubLocationNote = getLocationPubNote();
                if (pubLocationNote != null) {
                    return pubLocationNote.getAddress();
                }
            }

            return "";
        }

        @Override
        public void setLocation(double latitude, double longitude) {
            // This is ignored for a pub with a stable location, which keeps the rule that
            // onActivityResult enforces when such a pub is chosen. The address starts empty and is
            // filled later by setAddress.
            if (!Pub.hasStableLocation()) {
                mBeerLocation = new BeerLocation(latitude, longitude, "");
            }
        }

        @Override
        public Activity getActivity() {
            return Activity_HalfOnHalfDrinkEdit.this;
        }

        @Override
        public View getLocationContainer() {
            return mLocationContainer;
        }

        @Override
        public TextView getLocationTextView() {
            return mLocationTextView;
        }

        @Override
        public SupportMapFragment getMapFragment() {
            return mMap;
        }

        @Override
        public void setAddress(String address) {
            // Precondition: setLocation must already have stored a drink location.
            if (mBeerLocation == null) {
                throw new InternalError("Location must be set before address");
            }

            // addAddress returns a location object, which replaces the stored one.
            mBeerLocation = mBeerLocation.addAddress(address);
        }

        /**
         * The pub note counts only when it exists and reports a valid location; otherwise callers
         * treat the pub as giving no location.
         */
        private Note getLocationPubNote() {
            Note note = Pub.getNote();
            if (note != null && note.isLocationValid()) {
                return note;
            }

            return null;
        }
    }

    /**
     * The button is offered only when there is neither a drink location nor a stable pub location
     * to show.
     */
    private void setAddLocationButtonVisibility() {
        if (mBeerLocation == null && !Pub.hasStableLocation()) {
            mLocationAddButton.setVisibility(View.VISIBLE);
        } else {
            mLocationAddButton.setVisibility(View.GONE);
        }
    }
}
