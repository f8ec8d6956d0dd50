/*
 * Shows a diary of drinks with one day per page: a ViewPager of NUM_PAGES pages whose last page is
 * the base day taken in onCreate, with each earlier page one day older. pageIndexToDate and
 * showDataFromDay convert between page positions and dates. onCreate takes the first date to show
 * from saved state, then from the intent extra, then from the current beer day. Each page is a
 * DrinkListFragment that loads that day's drinks from the database and lets the user edit them or
 * multi-select and delete them. Editor results reach the activity's onActivityResult, which
 * forwards them to the current page; after a change, the page rebuilds its list, invalidates
 * statistics, starts an automatic backup and asks the activity to refresh the title.
 */
package cz.valrira.valrira.activities.gui.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.gui.SelectableAdapter;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.db.NoteDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.drink.DBDrinkList;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IDrinkList;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drink.IStorableDrink;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.note.INoteOwner;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.IOmniContextAndDB;
import it.feio.android.omninoteslib.db.IOmniDBHelper;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Listens to its own pager for page selection and to the date picker for a chosen day. Both paths
 * end in showTitle or showDataFromDay.
 */
public class Activity_BeerPager extends FragmentActivity implements ViewPager.OnPageChangeListener, CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * Dialog id used both when DrinkListFragment creates the delete confirmation and when
     * dialogClicked filters answers.
     */
    private static final int DLGID_CONFIRM_DELETE_BEER = 1;
    /**
     * Index NUM_PAGES - 1 is the base day and index 0 is 9999 days before it. No page lies after
     * the base day.
     */
    private static final int NUM_PAGES = 10000;
    private static final String UISAVE_SHOWN_DATE = "cz.valrira.valrira.activities.gui.beers.Activity_BeerPager_ShownDate";
    private static final String RQPARAM_ITEM_DATE = "cz.valrira.valrira.activities.gui.diary.Activity_BeerPager.mDate";
    /**
     * Set only by showDataFromDay, so swiping does not change it. onSaveInstanceState stores it.
     */
    private Date mPreselectedDate;
    // Pager position for OnPageChange event, just use it as is.
    private int mPagerPosition = -1;
    /**
     * Fixed once in onCreate. Every position-to-date conversion counts from it, so the last page
     * stays the creation day even if the activity stays open past midnight.
     */
    private BeerDay mBaseDate;
    private ViewPager mPager;

    /**
     * Adds no extras, so onCreate finds no date and shows the current beer day.
     */
    public static void launch(@NonNull Context context) {
        Intent intent = new Intent(context, Activity_BeerPager.class);
        context.startActivity(intent);
    }

    public static void Launch(@NonNull Context context) {
        Launch(context, null);
    }

    /**
     * A null date is stored as 0L, which onCreate reads as "not defined", the same as having no
     * extra.
     */
    public static void Launch(@NonNull Context context, @Nullable Date date) {
        Intent myIntent = new Intent(context, Activity_BeerPager.class);
        if (date != null) {
            myIntent.putExtra(RQPARAM_ITEM_DATE, date.getTime());
        } else {
            myIntent.putExtra(RQPARAM_ITEM_DATE, 0L);
        }

        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_beer_pager);

        // 0 marks "no date" for every source checked below.
        long shownDate = 0;
        if (savedInstanceState != null) {
            shownDate = savedInstanceState.getLong(UISAVE_SHOWN_DATE);
        }

        // Saved state is checked before the intent, so a recreated activity returns to the saved
        // day instead of the launch date.
        if (shownDate == 0) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                shownDate = extras.getLong(RQPARAM_ITEM_DATE);
            }

            if (shownDate == 0) // not defined
            {
                shownDate = BeerDay.now(this).getTime();
            }
        }


        DayPagerAdapter pagerAdapter = new DayPagerAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(this);

        // Must be set before showDataFromDay, because the target position is computed relative to
        // it.
        mBaseDate = BeerDay.now(this);
        showDataFromDay(new Date(shownDate));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_beer_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.beerpager_action_new_beer) {
            // The new drink copies the last drink on the shown page, so repeated entries keep the
            // same drink and pub.
            IDrink templateDrink = getCurrentPage().getLastDrink();

            // On an empty page, a fresh drink is built from the template and dated to the page's
            // day, so the added drink lands on the page being viewed.
            if (templateDrink == null) {
                IMutableDrink newDrink = DrinkFactory.createMutableDrink(DrinkTemplate.getInstance());
                templateDrink = newDrink;
                newDrink.drinkSetDate(BeerDateFactory.createSpecificDate(getCurrentPage().getShownDate()));
            }

            // Each editor handles only its own drink type. Any other type gets an error dialog
            // instead of an editor.
            if (templateDrink.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER) {
                Activity_SingleDrinkEdit.LaunchAdd(this, templateDrink);
            } else if (templateDrink.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF) {
                Activity_HalfOnHalfDrinkEdit.LaunchAdd(this, templateDrink);
            } else {
                DialogFragment dlg = DialogFactory.createCustomAlertDialog(this, R.string.error, R.string.use_main_screen);
                DialogFactory.show(getSupportFragmentManager(), dlg);
            }

            return true;
        } else if (id == R.id.beerpager_action_calendar) {
            Activity_Calendar.launch(this, getCurrentPage().getShownDate());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // showDataFromDay always runs in onCreate, so mPreselectedDate is set by the time state is
        // saved.
        outState.putLong(UISAVE_SHOWN_DATE, mPreselectedDate.getTime());
    }

    /**
     * Adds the difference in zone offsets so a daylight-saving change does not move the count.
     * Example: midnight to the next midnight across a spring-forward jump is 23 hours raw, plus 2h
     * - 1h of offset, giving 24 hours, which is 1 day. Division truncates toward zero.
     */
    private int daysBetween(Date from, Date to) {
        TimeZone zone = TimeZone.getDefault();
        long diff = to.getTime() - from.getTime() + zone.getOffset(to.getTime()) - zone.getOffset(from.getTime());
        return (int) (diff / (1000l * 60 * 60 * 24));
    }

    private void showDataFromDay(Date date) {
        mPreselectedDate = date;
        // A date 3 days before the base day gives 10000 - 1 - 3 = 9996. The base day itself gives
        // 9999. Counting from the date's midnight keeps a later time of day (a drink's date) from
        // losing a day to the cut-off remainder.
        int newPosition = NUM_PAGES - 1 - daysBetween(DateConverter.getMidnight(date), mBaseDate.getDate());
        // ViewPager clamps out-of-range positions, so future dates land on the last page and dates
        // more than 9999 days back land on page 0.
        mPager.setCurrentItem(newPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The only place mPagerPosition changes. showTitle reads the date from it, not from
        // mPreselectedDate.
        mPagerPosition = position;

        showTitle();
    }

    public void showTitle() {

        Date titleDate = pageIndexToDate(mPagerPosition);
        // Queries the database on each call, so the title reflects adds and deletes made since the
        // page was shown.
        float beers = new DBStatistics(this).getDateBeerVolume(BeerDay.at(titleDate));

        // The title is the inflected drink-count text followed by the formatted day and date of
        // the selected page.
        setTitle(Helper.inflection(getString(R.string.daybeerlist_title_beercount), beers * 2, getResources().getStringArray(R.array.inflect_beer)) + DateConverter.formatDate_DayDate(this, titleDate));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Example: index 9999 adds 1 + 9999 - 10000 = 0 days, giving the base day. Index 9990 adds -9
     * days. Calendar.add handles month and year rollovers.
     */
    private Date pageIndexToDate(int index) {
        Calendar date = Calendar.getInstance();
        date.setTime(mBaseDate.getDate());

        date.add(Calendar.DAY_OF_MONTH, 1 + index - NUM_PAGES);
        return date.getTime();
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The month is zero-based, as Calendar expects. Only the hour and minute are set here;
        // seconds and milliseconds keep the current time's values.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0);

        showDataFromDay(calendar.getTime());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Editors are started with the activity as their context, so their results arrive here and
        // are handed to the page that holds mSelectedIdx.
        getCurrentPage().processActivityResult(requestCode, resultCode, data);
    }

    private DrinkListFragment getCurrentPage() {
        // FragmentPagerAdapter tags each page fragment as "android:switcher:" plus the pager's
        // view id and the position, so this finds the fragment that is already attached for the
        // current item.
        String tag = "android:switcher:" + mPager.getId() + ":" + mPager.getCurrentItem();

        return (DrinkListFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A single day's page. It holds the database-backed drink list, a selectable adapter over it,
     * and the state of an edit or delete in progress.
     */
    public static class DrinkListFragment extends ListFragment implements IDialogClickListener, IOmniContextAndDB {
        private static final String PARAM_DATE = "cz.valrira.valrira.activities.gui.beers.DrinkListFragment";
        private static final String STATE_DELETING_DRINKS = "DrinkListFragment_DeletingDrinks";

        private Date mShownDate;
        private DayDrinkListAdapter mListAdapter;
        private IDrinkList mDrinkList;
        /**
         * Index of the drink last opened in an editor. Results with codes 501 and 601 overwrite
         * the drink at this index.
         */
        private int mSelectedIdx;
        /**
         * Snapshot of the drinks awaiting delete confirmation. It is kept in saved state so the
         * answer still applies after recreation.
         */
        private List<IDrink> mDeletingDrinks;
        /**
         * The action-mode menu captured in onCreateActionMode, so the edit item can be shown or
         * hidden as the selection changes.
         */
        private Menu mContextMenu;

        // Apparently this should be used, not constructor.
        static DrinkListFragment newInstance(Date shownDate) {
            DrinkListFragment f = new DrinkListFragment();

            // Supply the shown date as an argument.
            Bundle args = new Bundle();
            // Stored as milliseconds in the arguments, which are kept across recreation, and read
            // back in onCreate.
            args.putLong(PARAM_DATE, shownDate.getTime());
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Falls back to the current time only when no arguments were set.
            mShownDate = new Date();

            if (getArguments() != null) {
                mShownDate = new Date(getArguments().getLong(PARAM_DATE));
            }
            if (savedInstanceState != null) {
                mDeletingDrinks = (List<IDrink>) savedInstanceState.getSerializable(STATE_DELETING_DRINKS);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_beer_pager_page, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The adapter mirrors the list's checked state, so getView can colour selected rows
            // and getSelectedIndices can drive edit and delete.
            getListView().setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    if (checked) {
                        mListAdapter.setNewSelection(position, checked);
                    } else {
                        mListAdapter.removeSelection(position);
                    }

                    mode.setTitle(String.format(Helper.getLocale(getContext()), "%d %s", mListAdapter.getSelectedCount(), getText(R.string.selected)));

                    // The edit action makes sense for exactly one drink, so it is visible only
                    // when the selection count is 1.
                    mContextMenu.findItem(R.id.beerpager_action_edit_beer).setVisible(mListAdapter.getSelectedCount() == 1);
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int idx;
                    int id = item.getItemId();
                    if (id == R.id.beerpager_action_edit_beer) {
                        // Edit is visible only for a single selection, so the first selected index
                        // is the chosen drink.
                        idx = mListAdapter.getFirstSelectedItemIndex();
                        editDrink(idx);
                        // Finishing the mode runs onDestroyActionMode, which clears the adapter's
                        // selection.
                        mode.finish();
                        return true;
                    } else if (id == R.id.beerpager_action_delete_beer) {
                        deleteSelectedDrinks();
                        mode.finish();
                        return true;
                    }

                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater inflater = mode.getMenuInflater();
                    inflater.inflate(R.menu.menu_beer_pager_context, menu);
                    mContextMenu = menu;
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    mListAdapter.clearSelection();
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }
            });

            getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

            getListView().setOnItemLongClickListener((parent, view, position, id) -> {
                // Re-applies the adapter's checked state to the list. Returning false leaves the
                // long click unconsumed.
                getListView().setItemChecked(position, mListAdapter.isPositionChecked(position));

                return false;
            });


            // Must run before loadInstanceState, because it creates the adapter that receives the
            // saved selection.
            FillListWithBeers();

            if (savedInstanceState != null) {
                mListAdapter.loadInstanceState(savedInstanceState);
            }
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            editDrink(position);
        }

        public void processActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed editor runs change nothing.
            if (RESULT_OK != resultCode)
                return;

            // 500/501: single drink add/edit, 600/601: half-on-half drink add/edit
            if (!(requestCode == 500 ||
                    requestCode == 501 ||
                    requestCode == 600 ||
                    requestCode == 601))
                return;

            // Each editor returns its drink under its own extra name, chosen here by request code.
            String paramName;
            if (requestCode == 500 || requestCode == 501)
                paramName = "Activity_SingleDrinkEdit_Result_Drink";
            else
                paramName = "Activity_HalfOnHalfDrinkEdit_Result_Drink";

            Serializable serializable = data.getExtras().getSerializable(paramName);

            // Anything that is not a drink, including a missing extra, is ignored, since
            // instanceof is false for null.
            if (!(serializable instanceof IDrink)) {
                // invalid drink
                return;
            }

            IDrink result = (IDrink) serializable;
            if (!(result instanceof IStorableDrink)) {
                // The database list stores only IStorableDrink, so other drinks are wrapped first.
                result = DrinkFactory.createStorableDrinkContainer(result);
            }

            // 500 and 600 are adds. 501 and 601 replace the drink the editor was opened for.
            if (500 == requestCode || 600 == requestCode) {
                mDrinkList.add(result);
            } else {
                mDrinkList.update(mSelectedIdx, result);
            }

            // Rebuilds the list and adapter from the database so the page shows the stored order
            // and values.
            FillListWithBeers();

            mListAdapter.notifyDataSetChanged();
            StatsEngine.getInstance().invalidate();
            BackupDB.getInstance().autoBackupDB();

            ((Activity_BeerPager) getActivity()).showTitle();
        }

        /**
         * Returns null on an empty page. onOptionsItemSelected then builds a drink from the
         * template.
         */
        IDrink getLastDrink() {
            if (mDrinkList.size() > 0) {
                return mDrinkList.get(mDrinkList.size() - 1);
            }

            return null;
        }

        Date getShownDate() {
            return mShownDate;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);

            // The adapter does not exist until onActivityCreated, so state can be saved before it
            // is created.
            if (mListAdapter != null) {
                mListAdapter.saveInstanceState(outState);
            }
            // Null when no deletion was started. The key is still written and reads back as null.
            outState.putSerializable(STATE_DELETING_DRINKS, (Serializable) mDeletingDrinks);
        }

        @Override
        public void dialogClicked(int dialogId, int selectedButton) {
            // Answers to other dialogs are ignored.
            if (dialogId == DLGID_CONFIRM_DELETE_BEER) {
                if (selectedButton == DialogInterface.BUTTON_POSITIVE) {
                    // Each delete reloads the list from the database, because DrinkListWithDate
                    // refills after every successful delete.
                    for (IDrink drink : mDeletingDrinks) {
                        mDrinkList.delete(drink);
                    }

                    mListAdapter.notifyDataSetChanged();
                }

                ((Activity_BeerPager) getActivity()).showTitle();

                // The title refresh, statistics invalidation and backup run for either button, not
                // only after a delete.
                StatsEngine.getInstance().invalidate();
                BackupDB.getInstance().autoBackupDB();
            }
        }

        /**
         * Replaces both the list and the adapter, so any selection held by the previous adapter is
         * dropped.
         */
        private void FillListWithBeers() {
            mDrinkList = new DrinkListWithDate(mShownDate);

            mListAdapter = new DayDrinkListAdapter(getContext(), mDrinkList);

            setListAdapter(mListAdapter);
        }

        private void editDrink(int index) {
            IDrink drink = mListAdapter.getItem(index);

            // Recorded before launching so the editor's result updates this same index in
            // processActivityResult.
            mSelectedIdx = index;

            if (drink.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER) {
                Activity_SingleDrinkEdit.LaunchEdit(getActivity(), drink);
            } else if (drink.drinkGetDetails().getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF) {
                Activity_HalfOnHalfDrinkEdit.LaunchEdit(getActivity(), drink);
            } else {
                // Only beer and half-on-half drinks can be edited. Any other type throws.
                throw new InternalError("INTE: unknown drink type");
            }
        }

        private List<IDrink> getSelectedDrinks() {
            List<Integer> selected = mListAdapter.getSelectedIndices();
            List<IDrink> beersForDeletion = new ArrayList<>();

            // The indices are positions in the adapter, mapped here to the drinks they show.
            for (Integer idx : selected) {
                beersForDeletion.add(mListAdapter.getItem(idx));
            }

            return beersForDeletion;
        }

        private void deleteSelectedDrinks() {
            // Takes a snapshot now, because the dialog is answered later, after the action mode
            // has cleared the selection.
            mDeletingDrinks = getSelectedDrinks();

            if (mDeletingDrinks.size() == 0)
                return;

            DialogFragment dlg = DialogFactory.createCustomYesNo(
                    this,
                    DLGID_CONFIRM_DELETE_BEER,
                    R.string.beerpager_delete_title,
                    (mDeletingDrinks.size() == 1
                    ? getString(R.string.beerpager_delete_beer_confirm_question_1)
                    : getString(R.string.beerpager_delete_beer_confirm_question_more)));

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dlg, null);

            // commitAllowingStateLoss lets the dialog be added even after state has been saved, at
            // the cost that the dialog may not be restored.
            transaction.commitAllowingStateLoss();
        }

        @Override
        public IOmniDBHelper getDbHelper() {
            // Supplies the notes database that Helper.getPrimaryNotePhoto reads through this
            // fragment. A new driver is created on each call.
            return new NoteDBDriver();
        }

        /**
         * A database-backed list limited to one day. After each successful change it clears itself
         * and reloads that day from the database, so its contents always match what is stored.
         */
        private class DrinkListWithDate extends DBDrinkList {
            private final Date mBeerDate;

            DrinkListWithDate(Date beerDate) {
                mBeerDate = beerDate;
                // Loads the day's drinks as soon as the list is built.
                fillList();
            }

            @Override
            public void add(IDrink drink) {
                super.add(drink);

                // Reloads even though add reports no success flag, so the new drink appears in
                // query order.
                fillList();
            }

            @Override
            public boolean update(int index, IDrink item) {
                boolean b = super.update(index, item);

                if (b) {
                    fillList();
                }

                return b;
            }

            @Override
            public boolean delete(int index) {
                boolean b = super.delete(index);

                if (b) {
                    fillList();
                }

                return b;
            }

            @Override
            public boolean delete(IDrink drink) {
                boolean b = super.delete(drink);

                if (b) {
                    fillList();
                }

                return b;
            }


            /**
             * Clears the list first, then the driver appends every drink stored for mBeerDate into
             * this list.
             */
            private void fillList() {
                clear();

                BeerDBDriver driver = new BeerDBDriver(DrinkListFragment.this.getContext());

                driver.getDrinksWithDate(this, mBeerDate);
            }
        }

        /**
         * Row adapter with selection support. Rows show the description, volume, pub, time and a
         * photo, and checked rows are highlighted.
         */
        private class DayDrinkListAdapter extends SelectableAdapter<IDrink> {
            private final LayoutInflater Inflater;
            private final DateFormat TimeFormat;

            DayDrinkListAdapter(Context context, IDrinkList drinks) {
                // Built over the list's backing drink list, so getItem and the selection indices
                // use the same positions as mDrinkList.
                super(context, drinks.getDrinkList());
                Inflater = LayoutInflater.from(context);
                // android.text.format.DateFormat follows the user's 12- or 24-hour setting.
                TimeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = Inflater.inflate(R.layout.row_beer_consumed, parent, false);
                    holder = new ViewHolder();
                    holder.txtBrewery = convertView.findViewById(R.id.row_brewery);
                    holder.txtVolume = convertView.findViewById(R.id.row_volume);
                    holder.txtPub = convertView.findViewById(R.id.row_pub);
                    holder.txtDate = convertView.findViewById(R.id.row_date);
                    holder.imgIcon = convertView.findViewById(R.id.row_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Reads from the enclosing fragment's list. FillListWithBeers always replaces the
                // list and the adapter together, so they stay paired.
                IDrink drink = mDrinkList.get(position);

                holder.txtBrewery.setText(drink.drinkGetDetails().getMultiLineDesc());
                holder.txtVolume.setText(drink.drinkGetVolumeName());

                Uri image = null;

                // Photo priority: first the drink details' primary note photo, then the pub's,
                // then the default beer icon.
                if (drink.drinkGetDetails() instanceof INoteOwner) {
                    image = Helper.getPrimaryNotePhoto(DrinkListFragment.this, drink.drinkGetDetails().getNote());
                }

                IPub pub = drink.drinkGetPub();
                holder.txtPub.setText(pub.getName());

                if (image == null) // if no image
                {
                    if (pub instanceof INoteOwner) {
                        image = Helper.getPrimaryNotePhoto(DrinkListFragment.this, pub.getNote());
                    }
                }

                if (image != null) {
                    holder.imgIcon.setImageURI(image);
                } else {
                    holder.imgIcon.setImageResource(R.drawable.beer_icon);
                }

                Date when = drink.drinkGetDate().getDate();
                String timeString = TimeFormat.format(when);
                holder.txtDate.setText(timeString);

                // Checked rows get an orange background and all other rows are transparent, so
                // recycled views never keep an old highlight.
                final int bgshit = isPositionChecked(position) ? android.R.color.holo_orange_dark : android.R.color.transparent;
                convertView.setBackgroundColor(getResources().getColor(bgshit));

                return convertView;
            }

            private class ViewHolder {
                TextView txtBrewery;
                TextView txtVolume;
                TextView txtPub;
                TextView txtDate;
                ImageView imgIcon;
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; neighbouring
     * pages kept by the pager stay at most started.
     */
    private class DayPagerAdapter extends FragmentPagerAdapter {
        public DayPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's date comes from its position, so the fragment for position 9999 shows
            // the base day.
            return DrinkListFragment.newInstance(pageIndexToDate(position));
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
