/*
 * Lets the user edit one drink's pub, beer details, volume, date, time and location, starting from
 * an IDrink passed in the launch intent and handing back a newly built IDrink as the activity
 * result. The working copy is BeerSettings, built in onCreate from the saved instance state if
 * there is one, otherwise from the intent. Sub-activities and the location handler change
 * BeerSettings directly. The date and time stay in separate picker fields and are written into
 * BeerSettings only when saving or saving instance state. Saving asks for confirmation, and the
 * positive button builds the result with CreateResultDrink and finishes. The map and location text
 * are driven by LocationDisplayer through the inner handler, which falls back to the pub note's
 * location when the drink has none of its own.
 */
package cz.valrira.valrira.activities.gui.diary;

import android.app.Activity;
import android.content.DialogInterface;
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
import cz.valrira.valrira.model.beer.BeerFactory;
import cz.valrira.valrira.model.beer.IMutableBeer;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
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

public class Activity_SingleDrinkEdit extends FragmentActivity implements View.OnClickListener, RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener, IDialogClickListener
{
	/**
	 * Extra key under which the edited IDrink is put into the result intent in dialogClicked.
	 */
	public static final String RQPARAM_RESULT_DRINK = "Activity_SingleDrinkEdit_Result_Drink";

	/**
	 * These request codes serve both as the startActivityForResult code and as the value onCreate
	 * checks to choose between the add and edit titles.
	 */
	public static final int REQUEST_ITEM_ADD = 500;
	public static final int REQUEST_ITEM_EDIT = 501;
	
	private static final String RQPARAM_ITEM_REQUESTCODE = "Activity_SingleDrinkEdit_RequestCode";
	private static final String RQPARAM_ITEM_DRINK = "Activity_SingleDrinkEdit_Drink";
	
	/**
	 * Identifies the save confirmation dialog when its click comes back through dialogClicked.
	 */
	private static final int DLGID_CONFIRM_EDIT_BEER = 1;

	/**
	 * Picker fragments are added under these tags so onResume can find them again after the
	 * activity is recreated.
	 */
	private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
	private static final String FRAG_TAG_DATE_PICKER = "datePickerDialogFragment";
	
	/**
	 * Both launchers open the same editor and differ only in the title shown and the request code
	 * the caller receives back.
	 */
	public static void LaunchAdd( Activity activity, IDrink srcDrink )
	{
		Launch( activity, REQUEST_ITEM_ADD, srcDrink );
	}
	
	public static void LaunchEdit( Activity activity,  IDrink srcDrink )
	{
		Launch( activity, REQUEST_ITEM_EDIT, srcDrink );
	}
	
	/**
	 * Working copy of the drink. Pub, details, volume and location are replaced in place here, but
	 * its date is refreshed from the picker fields only right before a result or saved state is
	 * built.
	 */
	private IMutableBeer			BeerSettings;
	/**
	 * Picker values in Calendar's own conventions, so the month is zero-based and the hour is 0 to
	 * 23.
	 */
	private int						mDatePickerYear;
	private int						mDatePickerMonth;
	private int						mDatePickerDay;
	private int						mTimePickerHour;
	private int						mTimePickerMinute;
	
	private View	mLocationContainer;
	private TextView	mLocationTextView;
	private SupportMapFragment mMap;
	private LocationDisplayer	mLocationDisplayer;
	private Button				mLocationAddButton;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_beer_edit );
		
		Bundle rqExtras = getIntent().getExtras();
		// Relies on the extras that Launch puts into the intent.
		if( rqExtras.getInt( RQPARAM_ITEM_REQUESTCODE ) == REQUEST_ITEM_ADD )
		{
			setTitle( R.string.title_activity_activity__beer_add );
		}
		else
		{
			setTitle( R.string.title_activity_activity__beer_edit );
		}
			
		// Read the item from saved instance if available, otherwise read it from the request 
		Serializable serializableItem = null;
		if( (savedInstanceState != null) )
			serializableItem = savedInstanceState.getSerializable( RQPARAM_ITEM_DRINK );
		
		// A drink from saved state wins, so edits made before a rotation are kept; otherwise the
		// original drink from the intent is used.
		if( (serializableItem == null) || !(serializableItem instanceof IDrink) )
			serializableItem = rqExtras.getSerializable( RQPARAM_ITEM_DRINK );
		// If neither source gives an IDrink, the editor cannot start and fails with InternalError.
		if( (serializableItem == null) || !(serializableItem instanceof IDrink) )
			throw new InternalError( "INTE: Drink expected as parameter" );
		final IDrink srcDrink = (IDrink)serializableItem;
				
		// Only the first entry of the drink details (index 0) is carried over, so the editor
		// always works on a single beer.
		BeerSettings = BeerFactory.createMutableBeer(srcDrink.drinkGetDate(),
				srcDrink.drinkGetDetails().getDrinkDetail(0).getDetails(),
				srcDrink.drinkGetPub(), srcDrink.drinkGetVolume(), srcDrink.drinkGetLocation());
		
		
		// Splits the drink's date into the picker fields; for example, a drink at 18:45 gives
		// mTimePickerHour 18 and mTimePickerMinute 45.
		Calendar c = Calendar.getInstance();
		c.setTime( BeerSettings.getDate().getDate() );
		mDatePickerYear = c.get( Calendar.YEAR );
		mDatePickerMonth = c.get( Calendar.MONTH );
		mDatePickerDay = c.get( Calendar.DAY_OF_MONTH );
		mTimePickerHour = c.get( Calendar.HOUR_OF_DAY );
		mTimePickerMinute = c.get( Calendar.MINUTE );
		
		((TextView)findViewById( R.id.txt_source )).setText(  BeerSettings.getPub().getName() );
		((TextView)findViewById( R.id.txt_brewery )).setText( BeerSettings.getDetails().getBrewery() );
		((TextView)findViewById( R.id.txt_volume )).setText( BeerSettings.getVolume().getName() );
		((TextView)findViewById( R.id.txt_beerdate )).setText( DateConverter.formatDate_YMD(this, c.getTime() ) );
		((TextView)findViewById( R.id.txt_beertime )).setText( new SimpleDateFormat( "HH:mm", Helper.getLocale(this) ).format( c.getTime() ) );
		
		// A value and its label both open the same selector.
		findViewById( R.id.txt_source ).setOnClickListener( this );
		findViewById( R.id.txt_source_label ).setOnClickListener( this );
		findViewById( R.id.txt_brewery ).setOnClickListener( this );
		findViewById( R.id.txt_brewery_label ).setOnClickListener( this );
		findViewById( R.id.txt_volume ).setOnClickListener( this );
		findViewById( R.id.txt_volume_label ).setOnClickListener( this );
		findViewById( R.id.txt_beerdate ).setOnClickListener( this );
		findViewById( R.id.txt_beertime ).setOnClickListener( this );

		((Button)findViewById(R.id.btn_save)).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				DialogFragment frag;
				// The time rebuilt from the picker fields is compared with now. A future time gets
				// only an error alert, so the confirmation that leads to saving appears only for
				// present or past times.
				if( GetDateFromPickers().getTime() > System.currentTimeMillis() )
				{
					frag = DialogFactory.createCustomAlertDialog( Activity_SingleDrinkEdit.this, R.string.error, R.string.future_date );
				}
				else
				{
					frag = DialogFactory.createCustomOKCancel(
						Activity_SingleDrinkEdit.this,
						DLGID_CONFIRM_EDIT_BEER,
						R.string.beer_title,
						R.string.edit_beer_confirm_text );
				}
				
				// The dialog is added without a tag; commitAllowingStateLoss lets it be shown even
				// if the state has already been saved.
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add( frag, null );
				ft.commitAllowingStateLoss();
			}
			
		});
		
		// Initialize location viewer
		mLocationContainer = findViewById(R.id.locationContainer);
		mLocationTextView = (TextView) findViewById(R.id.locationText);
		mMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

		// LocationDisplayer reads and changes the drink's location only through the handler, so
		// BeerSettings stays the single place where it is kept.
		mLocationDisplayer = new LocationDisplayer(new LocationDisplayerHandler());

		mLocationAddButton = (Button) findViewById(R.id.btn_addlocation);
		mLocationAddButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLocationDisplayer.startLocationPicker();
			}
		});

		// The add-location button is shown only when there is no location to display.
		setAddLocationButtonVisibility();
	}
	
	@Override
	public void onClick( View v )
	{
		// Pub, details and volume open selector activities whose results come back through
		// onActivityResult. Date and time open picker dialogs preset to the current picker fields.
		switch( v.getId() )
		{
			case R.id.txt_source:
			case R.id.txt_source_label:
				Activity_PubSelect.Launch( this, Activity_PubSelect.LIST_TYPE.ALL, BeerSettings.getPub() );
				break;
				
			case R.id.txt_brewery:
			case R.id.txt_brewery_label:
				Activity_BeerDetailsSelect.Launch( this, BeerSettings.getDetails(), false );
				break;

			case R.id.txt_volume:
			case R.id.txt_volume_label:
				Activity_BeerVolumeSelect.Launch( this );
				break;

			case R.id.txt_beerdate:
				showDatePicker( mDatePickerYear, mDatePickerMonth, mDatePickerDay );
				break;
				
			case R.id.txt_beertime:
				showTimePicker( mTimePickerHour, mTimePickerMinute );
				break;		}
	}

	/**
	 * onActivityResult runs before onResume, so refreshing here shows any pub, details or volume
	 * just picked. Refreshing also runs after onCreate, which replaces onCreate's plain volume
	 * name with the fallback format.
	 */
	@Override
	protected void onResume()
	{
		// Refresh the beer properties display
		RefreshBeerSettingsDisplay();

		// Fix the pointers to listeners -- Better pickers will open dialog windows after a rotation, but those new widgets are blank and new listeners must be attached.
		// !! This must be done onResume -- the fragment is restored only a little before the onResume method is called !!
		super.onResume();
		RadialTimePickerDialogFragment rtpd = (RadialTimePickerDialogFragment) getSupportFragmentManager().findFragmentByTag( FRAG_TAG_TIME_PICKER );
		if( rtpd != null )
		{
			rtpd.setOnTimeSetListener( this );
		}
		CalendarDatePickerDialogFragment cdp = (CalendarDatePickerDialogFragment) getSupportFragmentManager().findFragmentByTag( FRAG_TAG_DATE_PICKER );
		if( cdp != null )
		{
			cdp.setOnDateSetListener( this );
		}
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, final Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// LocationDisplayer sees every result first. When it consumes one from its location
		// picker, only the button visibility needs updating.
		if(mLocationDisplayer.processActivityResult(requestCode, resultCode, data)) {
			setAddLocationButtonVisibility();
			return;
		}
		
		// A cancelled selection leaves BeerSettings unchanged.
		if( Activity.RESULT_OK != resultCode )
			return;
		
		// Process the returned item
		Bundle ex;
		Serializable ser;
		// Each case reads its extra under the key written there and ignores it if it is missing or
		// of the wrong type.
		switch( requestCode )
		{
			case 300:
				ex = data.getExtras();
				ser = ex.getSerializable( "Activity_PubSelect_Result_Pub" );
				if( (ser != null) && (ser instanceof IPub) )
				{
					BeerSettings.setPub((IPub) ser);
					if(((IPub) ser).hasStableLocation()) {
						// The pub provides its own location, so the drink keeps none of its own
						BeerSettings.setLocation(null);
					}

					// Changing the pub may switch the location source between the drink and the
					// pub note, so the button and the map are refreshed.
					setAddLocationButtonVisibility();
					mLocationDisplayer.refreshLocation();
					mLocationDisplayer.refreshLocationTextView();
				}
				break;

			case 700:
				ex = data.getExtras();
				ser = ex.getSerializable( "Activity_BeerDetailsSelect_Result_Beer_Details" );
				if( (ser != null) && (ser instanceof IBeerDetails) )
				{
					BeerSettings.setDetails((IBeerDetails)ser);
				}
				break;
				
			case 500:
				ex = data.getExtras();
				ser = ex.getSerializable( "Activity_PubSelect_Result_Beer_Volume" );
				if( (ser != null) && (ser instanceof IVolume) )
				{
					BeerSettings.setVolume( (IVolume)ser );
				}
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.activity_beer_edit, menu );
		return true;
	}
	
	@Override
	public void onTimeSet( RadialTimePickerDialogFragment dialog, int hourOfDay, int minute )
	{
		// Only the picker fields and the label change. The Calendar is built from all five fields
		// just to format the new time.
		mTimePickerHour = hourOfDay;
		mTimePickerMinute = minute;
		Calendar c = Calendar.getInstance();
		c.set( mDatePickerYear, mDatePickerMonth, mDatePickerDay, mTimePickerHour, mTimePickerMinute );
		((TextView)findViewById( R.id.txt_beertime )).setText(
				new SimpleDateFormat( "HH:mm", Helper.getLocale( this ) ).format( c.getTime() ) );
	}
	
	@Override
	public void onDateSet( CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth )
	{
		// As with the time, BeerSettings is not touched; the chosen date reaches it only when
		// saving.
		mDatePickerYear = year;
		mDatePickerMonth = monthOfYear;
		mDatePickerDay = dayOfMonth;
		Calendar c = Calendar.getInstance();
		c.set( mDatePickerYear, mDatePickerMonth, mDatePickerDay, mTimePickerHour, mTimePickerMinute );
		((TextView)findViewById( R.id.txt_beerdate )).setText(
				DateConverter.formatDate_YMD( this, c.getTime() ) );
	}
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		// Store the date and time currently chosen in the pickers so they survive recreation.
		BeerSettings.setDate( BeerDateFactory.createSpecificDate( GetDateFromPickers() ) );
		// onCreate reads this drink back in preference to the intent extra, so a recreated editor
		// resumes with the current choices.
		outState.putSerializable(
				RQPARAM_ITEM_DRINK,
				CreateResultDrink() );
	}

	/**
	 * The request code goes both into the extras, for the title, and to startActivityForResult, so
	 * the caller's onActivityResult can tell adding from editing.
	 */
	private static void Launch( Activity activity, int requestCode, IDrink srcDrink )
	{
		Intent i = new Intent( activity, Activity_SingleDrinkEdit.class );
		i.putExtra( RQPARAM_ITEM_REQUESTCODE, requestCode );
		i.putExtra( RQPARAM_ITEM_DRINK, srcDrink );
		
		// Launch the activity
		activity.startActivityForResult( i, requestCode );
	}
	
	/**
	 * The volume shows its name, or, if the name is empty, its numeric volume followed by "l"; for
	 * example, a volume of 0.5 with an empty name shows "0.5l".
	 */
	private void RefreshBeerSettingsDisplay()
	{
		IPub thePub = BeerSettings.getPub();
		IBeerDetails bd = BeerSettings.getDetails();
		IVolume v = BeerSettings.getVolume();
		
		((TextView)findViewById( R.id.txt_source )).setText( thePub.getName() );
		((TextView)findViewById( R.id.txt_brewery )).setText( bd.getBrewery() );
		((TextView)findViewById( R.id.txt_volume )).setText( v.getName().equals( "" ) ? v.getVolume() + "l" : v.getName() );
	}

	/**
	 * Calendar.getInstance starts at the current moment and set overwrites only year through
	 * minute. Seconds and milliseconds therefore come from the time of the call.
	 */
	private Date GetDateFromPickers()
	{
		Calendar c = Calendar.getInstance();
		c.set( mDatePickerYear, mDatePickerMonth, mDatePickerDay, mTimePickerHour, mTimePickerMinute );
		return c.getTime();
	}
	
	/**
	 * Builds a fresh drink from BeerSettings. Callers first copy the picker date into
	 * BeerSettings; otherwise the drink's original date would be used.
	 */
	private IDrink CreateResultDrink()
	{
		IMutableDrink drink = DrinkFactory.createMutableDrink();
	
		// Record drink date
		drink.drinkSetDate( BeerSettings.getDate() );

		// Record the pub
		drink.drinkSetPub( BeerSettings.getPub() );
		
		// Set the details and volume
		drink.drinkSetDetails( DrinkDetailsFactory.createSingleDrinkDetails( BeerSettings.getDetails() ));
		drink.drinkSetVolume( BeerSettings.getVolume() );

		// Set the location
		drink.drinkSetLocation(BeerSettings.getLocation());

		return drink;
	}
	
	/**
	 * The tag lets onResume reattach this activity as the listener if the dialog survives a
	 * recreation.
	 */
	private void showDatePicker( int year, int month, int day )
	{
		// Create a new date picker
		CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
			.setOnDateSetListener( this )
			.setPreselectedDate( year, month, day )
			.setThemeLight();

		// Open the dialog
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add( cdp, FRAG_TAG_DATE_PICKER );
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Mirrors showDatePicker, using the time picker and its own tag.
	 */
	private void showTimePicker( int hour, int minute )
	{
		// Create a new time picker
		RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
			.setOnTimeSetListener( this )
			.setStartTime( hour, minute )
			.setThemeLight();

		// Open the dialog
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add( rtpd, FRAG_TAG_TIME_PICKER );
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Only the positive button of the save confirmation does anything. Cancel or any other dialog
	 * id leaves the editor open with its edits.
	 */
	@Override
	public void dialogClicked( int dialogId, int which )
	{
		// The user confirmed editing the beers.
		if( DLGID_CONFIRM_EDIT_BEER == dialogId )
		{
			if( DialogInterface.BUTTON_POSITIVE == which )
			{
				// The picker date must be in BeerSettings before CreateResultDrink reads it.
				BeerSettings.setDate( BeerDateFactory.createSpecificDate( GetDateFromPickers() ) );
				
				Intent i = new Intent();
				i.putExtra( RQPARAM_RESULT_DRINK, CreateResultDrink() );
				
				setResult( Activity.RESULT_OK, i );
				finish();
			}
		}
	}

	/**
	 * The button is visible only when the drink has no location of its own and its pub has no
	 * stable location.
	 */
	private void setAddLocationButtonVisibility() {
		if(BeerSettings.getLocation() == null && ! BeerSettings.getPub().hasStableLocation()) {
			mLocationAddButton.setVisibility(View.VISIBLE);
		} else {
			mLocationAddButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Gives LocationDisplayer access to the drink's location. The drink's own location takes
	 * priority over a valid pub note location; with neither, coordinates are 0 and the address is
	 * empty.
	 */
	private class LocationDisplayerHandler implements LocationDisplayer.ILocationHandler {

		@Override
		public boolean isLocationSet() {
			return (BeerSettings.getLocation() != null) || (getLocationPubNote() != null);
		}

		@Override
		public void unsetLocation() {
			BeerSettings.setLocation(null);
			setAddLocationButtonVisibility();
		}

		/**
		 * Read-only whenever the drink has no location of its own, that is, when the shown
		 * location comes from the pub note or there is none.
		 */
		@Override
		public boolean isReadOnly() {
			return BeerSettings.getLocation() == null;
		}

		@Override
		public double getLatitude() {
			if (BeerSettings.getLocation() != null) {
				return BeerSettings.getLocation().getLatitude();
			} else {
				Note pubNote = getLocationPubNote();
				if (pubNote != null) {
					return pubNote.getLatitude();
				} else {
					return 0;
				}
			}
		}

		@Override
		public double getLongitude() {
			if (BeerSettings.getLocation() != null) {
				return BeerSettings.getLocation().getLongitude();
			} else {
				Note pubNote = getLocationPubNote();
				if (pubNote != null) {
					return pubNote.getLongitude();
				} else {
					return 0;
				}
			}
		}

		@Override
		public String getAddress() {
			if (BeerSettings.getLocation() != null) {
				return BeerSettings.getLocation().getAddress();
			} else {
				Note pubNote = getLocationPubNote();
				if (pubNote != null) {
					return pubNote.getAddress();
				} else {
					return "";
				}
			}
		}

		/**
		 * Ignored when the pub has a stable location. Otherwise it stores a location with a blank
		 * address, which setAddress fills in later.
		 */
		@Override
		public void setLocation(double latitude, double longitude) {
			if (! BeerSettings.getPub().hasStableLocation()) {
				BeerSettings.setLocation(new BeerLocation(latitude, longitude,""));
			}
		}

		/**
		 * Must follow setLocation. It replaces the stored location with the one returned by
		 * addAddress.
		 */
		@Override
		public void setAddress(String address) {
			IBeerLocation location = BeerSettings.getLocation();
			if (location == null) {
				throw new InternalError("Location must be set before address");
			} else {
				BeerSettings.setLocation(location.addAddress(address));
			}
		}

		@Override
		public Activity getActivity() {
			return Activity_SingleDrinkEdit.this;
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

		/**
		 * The pub note counts only when it reports a valid location; otherwise it is treated as
		 * absent.
		 */
		private Note getLocationPubNote() {
			Note pubNote = BeerSettings.getPub().getNote();
			if (pubNote != null && pubNote.isLocationValid()) {
				return pubNote;
			}
			return null;
		}
	}
}
