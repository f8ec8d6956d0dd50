/*
 * Lets the user pick a pub from a searchable list and returns it to the calling activity, and also
 * add, edit, delete and re-sort pubs in place. Launch starts it for a result with a list type and
 * an optional preselected pub. onCreate builds a CPubList subclass, chosen by strict mode or the
 * stored sort setting, and RebuildAdapter wraps its backing list in a filtering adapter. Each
 * change, whether an add or edit result, a merge, a confirmed delete or a new sort choice, reloads
 * data and rebuilds the adapter while reapplying the current search text. SelectedPub carries the
 * pub targeted by the context menu across the edit screen and the delete dialog, and it is saved
 * in the instance state.
 */
package cz.valrira.valrira.activities.gui.diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cz.valrira.R;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.activities.AccentFilter;
import cz.valrira.valrira.activities.CFilterWatchListView;
import cz.valrira.valrira.activities.FragmentListActivity;
import cz.valrira.valrira.activities.dialogs.DialogFactory;
import cz.valrira.valrira.activities.dialogs.IDialogClickListener;
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;

import java.io.Serializable;
import java.util.List;

public class Activity_PubSelect extends FragmentListActivity implements IDialogClickListener
{
	/**
	 * Wraps an IPub list that is refilled by FillListInternal on construction and after every
	 * mutating call. Each add, update, delete or clear first delegates to mList and then clears
	 * and reloads it. The resulting contents and order are therefore whatever the subclass's query
	 * returns, not the in-memory edit itself. Subclasses differ only in which query fills the
	 * list.
	 */
	private abstract class CPubList implements IPubList
	{
		protected IPubList mList = PubFactory.createEmptyPubList();
		
		/**
		 * The mList field initializer runs before this body, so FillListInternal, reached through
		 * FillList, already sees an empty non-null list.
		 */
		CPubList()
		{
			FillList();
		}

		@Override
		public IPub add(IPub pub)
		{
			IPub newPub = mList.add(pub);
			FillList();
			return newPub;
		}

		@Override
		public boolean update(int index, IPub pub)
		{
			boolean bRet = mList.update(index, pub);
			FillList();
			return bRet;
		}

		@Override
		public boolean update(IPub pubOld, IPub pubNew)
		{
			boolean bRet = mList.update(pubOld, pubNew);
			FillList();
			return bRet;
		}

		@Override
		public boolean delete(int index)
		{
			boolean bRet = mList.delete(index);
			FillList();
			return bRet;
		}

		@Override
		public boolean delete(IPub pub)
		{
			boolean bRet = mList.delete(pub);
			FillList();
			return bRet;
		}

		@Override
		public void clear()
		{
			mList.clear();
			FillList();
		}

		@Override
		public int size()
		{
			return mList.size();
		}

		@Override
		public IPub get(int index)
		{
			return mList.get(index);
		}

		@Override
		public Iterable<IPub> iterPub()
		{
			return mList.iterPub();
		}

		@Override
		public List<IPub> getPubList()
		{
			return mList.getPubList();
		}

		/**
		 * Reloads from the source without any edit; used after a merge result.
		 */
		void RefreshData()
		{
			FillList();
		}
		
		protected void FillList()
		{
			// Clearing first makes every reload start from an empty list, so repeated refills do
			// not pile up entries.
			mList.clear();
			FillListInternal();
		}
		
		protected abstract void FillListInternal();

	}
	
	private class CSmartPubList extends CPubList
	{
		@Override
		protected void FillListInternal()
		{
			PubDBDriver pdb = new PubDBDriver(Activity_PubSelect.this);
			// Loads every pub (ALL) in the smart order, passing PubFactory's null pub as the last
			// argument.
			pdb.getAllPubsOrderBySmart(mList, PubDBDriver.EOnlySmartOrNot.ALL, PubFactory.getNullPub());
		}
	}

	private class CDrinkSumPubList extends CPubList
	{
		@Override
		protected void FillListInternal()
		{
			PubDBDriver.getAllPubsOrderByDrinkSum(mList);
		}
	}

	private class CLastVisitPubList extends CPubList
	{
		@Override
		protected void FillListInternal()
		{
			PubDBDriver.getAllPubsOrderByLastVisit(mList);
		}
	}

	private class CAllStrictPubList extends CPubList
	{
		@Override
		protected void FillListInternal()
		{
			PubDBDriver.getAllStrictPubs(mList);
		}
	}

	/**
	 * Array adapter whose item lookups go through ItemFilter. Positions passed to getItem and
	 * GetPubPosition therefore refer to the currently filtered rows, not the full list.
	 */
	private class CPubAdapter extends ArrayAdapter<IPub>
	{
		private AccentFilter<IPub> ItemFilter;

		CPubAdapter(Context context, List<IPub> objects)
		{
			super(context, android.R.layout.simple_list_item_1, objects);
			ItemFilter = new AccentFilter<>(context, this, objects);
		}

		@Override
		public Filter getFilter()
		{
			return ItemFilter;
		}

		@Override
		public IPub getItem(int position)
		{
			return ItemFilter.getItem(position);
		}
		
		int GetPubPosition(IPub pub)
		{
			return ItemFilter.getEqualItemPosition(pub);
		}
	}

	/**
	 * ALL follows the stored sort setting. Any other value shows only strict pubs through
	 * CAllStrictPubList. Passed in the intent as its ordinal.
	 */
	public enum LIST_TYPE
	{
		ALL,
		STRICT,
	}

	private static final String RQPARAM_PRESELECTED_PUB = "PreselectedPub";
	private static final String RQPARAM_ITEM_LISTTYPE = "PubListType";

	public static final String RQPARAM_RESULT_PUB = "Activity_PubSelect_Result_Pub";
	private static final String STATE_SELECTED_PUB = "Activity_PubSelect_State_SelectedPub";
	
	public static final int REQUEST_SELECT_PUB = 300;
	private static final int MENUID_ADD_PUB = 0;
	private static final int MENUID_SORT = 1;

	private static final int CTXMENUID_DELETE_PUB = 0;
	private static final int CTXMENUID_EDIT_PUB = 3;

	private static final int DLGID_CONFIRM_PUB_DELETE = 1;
	private static final int DLGID_SET_SORT = 2;
	
	private CFilterWatchListView ListView;
	/**
	 * Kept in the saved state so that an edit result arriving after recreation can still name the
	 * pub being replaced.
	 */
	private IPub SelectedPub = null;
	private AlertDialog DialogSetSort = null;
	private CPubAdapter Adapter;
	private CPubList PubList;
	private boolean StrictPubsOnly;
	private String LastSearch;


	/**
	 * Starts the picker under REQUEST_SELECT_PUB, and the chosen pub comes back in
	 * RQPARAM_RESULT_PUB. The preselected extra is omitted when null, in which case onCreate never
	 * scrolls to a pub.
	 */
	public static void Launch(Activity activity, LIST_TYPE listType, IPub preselectedPb)
	{
		Intent i = new Intent(activity, Activity_PubSelect.class);
		i.putExtra(RQPARAM_ITEM_LISTTYPE, listType.ordinal());

		if (null != preselectedPb)
		{
			i.putExtra(RQPARAM_PRESELECTED_PUB, preselectedPb);
		}

		activity.startActivityForResult(i, REQUEST_SELECT_PUB);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_select);

		if (savedInstanceState != null)
		{
			SelectedPub = (IPub) savedInstanceState.getSerializable(STATE_SELECTED_PUB);
		}

		ListView = (CFilterWatchListView) findViewById(android.R.id.list);
		ListView.setTextFilterEnabled(true);
		
		Bundle b = getIntent().getExtras();
		
		// A missing list type defaults to ALL. For example, STRICT (ordinal 1) differs from ALL's
		// ordinal and so sets StrictPubsOnly to true.
		int listType = b.getInt(
				RQPARAM_ITEM_LISTTYPE,
				LIST_TYPE.ALL.ordinal());

		StrictPubsOnly = (listType != LIST_TYPE.ALL.ordinal());
		
		// Must run before the text watcher and the preselection below, since both use Adapter.
		RebuildPubList();
		
		EditText etItemFilter = (EditText) findViewById(R.id.edt_search_pub);
		etItemFilter.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Remembered so that rebuilt adapters and the add-pub screen can reuse the search
				// text.
				LastSearch = editable.toString();
				Adapter.getFilter().filter(editable);
			}
		});

		registerForContextMenu(ListView);
		
		// Scrolls to the preselected pub only under alphabetic sort, even in strict mode where the
		// list ignores the sort.
		if (Settings.PUB_LIST_SORT.ALPHABETIC == Settings.getInstance(this).getPubListSort())
		{
			Serializable item = b.getSerializable(RQPARAM_PRESELECTED_PUB);
			
			if (null != item && item instanceof IPub)
			{
				ListView.setSelection(Adapter.GetPubPosition((IPub)item));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable(STATE_SELECTED_PUB, SelectedPub);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Resolved through the adapter's filtered view, so the position matches the tapped row
		// even while a search is active.
		IPub pb = (IPub) l.getItemAtPosition(position);

		Intent intent = new Intent();
		intent.putExtra(RQPARAM_RESULT_PUB, pb);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (RESULT_OK == resultCode)
		{
			// 100: merge pubs, 200: add pub, 201: edit pub
			if (100 == requestCode)
			{
				Serializable item = intent.getExtras().getSerializable("Activity_MergePubs_Result_DeletedPub");
				
				if (null 	!= item && 
							item instanceof IPub)
				{
					// Any pub reported by the merge triggers a full reload and a new adapter.
					PubList.RefreshData();
					RebuildAdapter();
				}
			}
			else if	(	200 == requestCode ||
						201 == requestCode)
			{
				Serializable item = intent.getExtras().getSerializable("Activity_AddPub_Result_Pub");

				if (null != item && item instanceof IPub)
				{
					IPub newPub = (IPub)item;

					// A new pub is added. An edit instead replaces SelectedPub, which was set when
					// the context menu opened the edit screen.
					if (200 == requestCode)
					{
						PubList.add(newPub);
					}
					else
					{
						PubList.update(SelectedPub, newPub);
					}

					RebuildAdapter();
			        // Scrolls to the added or edited pub in the rebuilt adapter, then invalidates
			        // statistics because pub data changed.
			        ListView.setSelection(Adapter.GetPubPosition(newPub));
					StatsEngine.getInstance().invalidate();
				}
				else
				{
					// A result without a pub extra shows an error dialog and leaves the list
					// unchanged.
					DialogFragment dlg =
							DialogFactory.createCustomAlertDialog(this, R.string.sourceselect_pub_error_title,
									R.string.sourceselect_pub_error_wrong_name);
					
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.add(dlg, null);
					ft.commitAllowingStateLoss();
				}
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuItem mi = menu.add(
				Menu.NONE,
				MENUID_ADD_PUB, Menu.NONE,
				R.string.pub_select_add_pub);

		mi.setAlphabeticShortcut('a');

		menu.add(
				Menu.NONE,
				MENUID_SORT, Menu.NONE,
				R.string.pub_select_set_sort);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENUID_ADD_PUB:
				// Seeds the add screen with the current search text, for example a name that
				// matched nothing.
				Activity_AddPub.launchAdd(this, GetCurrentSearchFilter());
				return true;
			
			case MENUID_SORT:
				DialogFragment dlg = DialogFactory.createPubSortSelectDialog(this, DLGID_SET_SORT);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(dlg, null);
				ft.commitAllowingStateLoss();
				return true;
		}

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		int nViewID = v.getId();

		if (nViewID == android.R.id.list)
		{
			AdapterView.AdapterContextMenuInfo aMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The position is in filtered rows, which Adapter.getItem resolves correctly; the
			// pub's name becomes the menu header.
			IPub pub = Adapter.getItem(aMenuInfo.position);
			menu.setHeaderTitle(pub.getName());

			menu.add(Menu.NONE, CTXMENUID_EDIT_PUB, Menu.NONE, R.string.pub_select_edit_pub);
			menu.add(Menu.NONE, CTXMENUID_DELETE_PUB, Menu.NONE, R.string.pub_select_delete_pub);
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo aMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Stored in a field rather than a local because the delete confirmation and the edit
		// result arrive later, in other callbacks.
		SelectedPub = Adapter.getItem(aMenuInfo.position);

		switch (item.getItemId())
		{
			case CTXMENUID_DELETE_PUB:
				DialogFragment dlg = DialogFactory.createCustomOKCancel(this,
						DLGID_CONFIRM_PUB_DELETE, R.string.sourceselect_pub_error_title,
						R.string.pub_select_confirm_delete_text);
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(dlg, null);
				ft.commitAllowingStateLoss();
				return true;

			case CTXMENUID_EDIT_PUB:
				Activity_AddPub.launchEdit(this, SelectedPub);
				return true;
		}

		return false;
	}

	@Override
	public void dialogClicked(int nDialogID, int nBtnID)
	{
		if	(
				nDialogID == DLGID_CONFIRM_PUB_DELETE &&
				nBtnID == DialogInterface.BUTTON_POSITIVE
			)
		{
			try
			{
				// Deletes from the database first. If that throws EBeersExist, the list, adapter,
				// statistics and backup steps are all skipped, and SelectedPub stays set so the
				// error message can name the pub.
				SelectedPub.delete(this);
				PubList.delete(SelectedPub);
				RebuildAdapter();
				SelectedPub = null;
				StatsEngine.getInstance().invalidate();
				BackupDB.getInstance().autoBackupDB();
			}
			catch (EBeersExist ex)
			{
				String strMsg = String.format(
						getString(R.string.sourceselect_pub_delete_error_beers_exist),
						SelectedPub.getName());

				DialogFragment dlg =
						DialogFactory.createCustomAlertDialog(this, R.string.sourceselect_pub_delete_title, strMsg);
				
				DialogFactory.show(getSupportFragmentManager(), dlg);
			}
		}
		else if (DLGID_SET_SORT == nDialogID)
		{
			// The selected button index maps to the sort order; unknown indexes keep the current one.
			Settings.PUB_LIST_SORT psSelected;
			Settings.PUB_LIST_SORT psDefault =
					Settings.getInstance(this).getPubListSort();
			
			switch(nBtnID)
			{
				case 0:		psSelected = Settings.PUB_LIST_SORT.ALPHABETIC; break;
				case 1:		psSelected = Settings.PUB_LIST_SORT.MOST_BEERS; break;
				case 2:		psSelected = Settings.PUB_LIST_SORT.LAST_VISIT; break;
				case 3:		psSelected = Settings.PUB_LIST_SORT.SMART; break;

				default:
					psSelected = psDefault;
			}

			// The setting is saved before the rebuild because RebuildPubList reads it back. In
			// strict mode the list stays CAllStrictPubList, so only the stored setting changes.
			Settings.getInstance(this).setPubListSort(this, psSelected);

			RebuildPubList();
		}
	}

	private void RebuildPubList()
	{
		// Strict mode ignores the sort setting entirely.
		if (StrictPubsOnly)
		{
			PubList = new CAllStrictPubList();
		}
		else
		{
			PubList = ChoosePubListUsingSortSetting();
		}

		RebuildAdapter();
	}
	
	private void RebuildAdapter()
	{
		// Read before the adapter is replaced, so the active search is reapplied to the fresh one.
		// A null or empty filter leaves all rows shown.
		String strFilter = GetCurrentSearchFilter();

		Adapter = new CPubAdapter(this, PubList.getPubList());
		setListAdapter(Adapter);
		
		if (null != strFilter && 0 != strFilter.length())
		{
			Adapter.getFilter().filter(strFilter);
		}
	}

	@Override
	protected int getListRowLayout(){
		return android.R.layout.simple_list_item_1;
	}

	private String GetCurrentSearchFilter()
	{
		// Prefers the text typed in the search box and falls back to the list view's own last
		// filter text when that is null or empty. For example, LastSearch "" and a list filter
		// "abc" give "abc".
		String strFilter = LastSearch;

		if 	(null == strFilter || strFilter.length() == 0)
		{
			strFilter = ListView.GetLastSearch();
		}

		return strFilter;
	}
	
	private CPubList ChoosePubListUsingSortSetting()
	{
		// Maps the stored sort to a CPubList subclass, whose construction loads the data
		// immediately.
		Settings.PUB_LIST_SORT psSort = Settings.getInstance(this).getPubListSort();
		
		switch (psSort)
		{
			case LAST_VISIT:
				return new CLastVisitPubList();
				
			case MOST_BEERS:
				return new CDrinkSumPubList();

			case SMART:
				return new CSmartPubList();

			case ALPHABETIC:
				return new CAlphabeticPubList();
		}
		
		// Reached only when the stored sort matches none of the four cases above.
		throw new InternalError("INTE Activity_PubSelect:347");
	}
	
	/**
	 * Same contract as the other CPubList subclasses, filled from the plain all-pubs query.
	 */
	private class CAlphabeticPubList extends CPubList
	{
		@Override
		protected void FillListInternal()
		{
			PubDBDriver.getAllPubs(mList);
		}
	}
}
