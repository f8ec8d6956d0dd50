/*
 * Lists bottle drinks that have no location, for the year from year() or for all years when it is
 * 0. Each row shows the beer description, pub name, date and photo. Tapping a row remembers its
 * index and opens the editor that matches the drink type. A successful edit result is written back
 * into mDrinkList at that index, cached statistics are invalidated, an automatic backup is
 * requested, and the list is rebuilt from the database.
 */
package cz.valrira.valrira.activities.gui.fixloc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.diary.Activity_HalfOnHalfDrinkEdit;
import cz.valrira.valrira.activities.gui.diary.Activity_SingleDrinkEdit;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.drink.DBDrinkList;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDBDrinkList;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IStorableDrink;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;

public class Frag_FixLoc_Bottles extends FragStatsPageWithYear
  implements IActivityResultProcessor {
  /**
   * Index of the last tapped row. processActivityResult writes the edited drink back at this
   * index, so it must still point into mDrinkList when the result arrives.
   */
  private int mSelectedIdx;
  /**
   * Replaced on every refreshStatistics with fresh database rows. The adapter is built on its
   * getDrinkList.
   */
  private IDBDrinkList mDrinkList;
  private DrinkListAdapter mAdapter;

  /**
   * The layout given to super is unused because getView inflates row_fixloc_bottle itself.
   */
  private class DrinkListAdapter extends ArrayAdapter<IDrink> {
    DrinkListAdapter(Context context, IDBDrinkList drinkList) {
      super(context, android.R.layout.simple_list_item_1, drinkList.getDrinkList());
    }

    private class ViewHolder {
      TextView txtPubName;
      TextView txtBrewery;
      TextView txtDate;
      RoundedImageView imgPhoto;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
      DrinkListAdapter.ViewHolder holder;
      // A fresh row view looks up its children once and stores them in the tag, and recycled views
      // reuse that holder.
      if (convertView == null) {
        // inflate a new view and setup the view holder for future use
        convertView = getLayoutInflater().inflate(R.layout.row_fixloc_bottle, parent, false);
        holder = new ViewHolder();
        holder.txtDate      = convertView.findViewById(R.id.row_date);
        holder.txtPubName   = convertView.findViewById(R.id.row_pub);
        holder.txtBrewery   = convertView.findViewById(R.id.row_brewery);
        holder.imgPhoto     = convertView.findViewById(R.id.row_image);
        convertView.setTag(holder);
      } else {
        // view already defined, retrieve view holder
        holder = (ViewHolder) convertView.getTag();
      }

      // get corresponding drink
      IDrink drink = getItem(position);
      // A null item leaves the recycled view unchanged, so it may still show an earlier drink.
      if (drink == null) {
        return convertView;
      }

      // beer details
      IDrinkDetails details = drink.drinkGetDetails();
      // The brewery field shows the multi-line description from the drink details.
      holder.txtBrewery.setText(details.getMultiLineDesc());

      // pub name
      holder.txtPubName.setText(drink.drinkGetPub().getName());

      // date
      String date = DateConverter.formatDate_DayDate(getContext(), drink.drinkGetDate().getDate());
      holder.txtDate.setText(date);

      // photo
      Uri photo = Helper.getPrimaryNotePhoto(Frag_FixLoc_Bottles.this, details.getNote());
      // The photo comes from the drink details' note, not from the pub.
      if (photo != null) {
        holder.imgPhoto.setImageURI(photo);
      } else {
        // no photo or photo does not exist - use the default photo
        holder.imgPhoto.setImageResource(R.drawable.beer_icon);
      }
      return convertView;
    }
  }

  public Frag_FixLoc_Bottles() {
    super(R.layout.fragment_fixloc_bottles);
  }

  /**
   * Builds a new list and adapter on each call, so edits show only after this runs again.
   */
  @Override
  protected void refreshStatistics() {
    ListView dataList = rootView().findViewById(android.R.id.list);

    // create an empty list
    BeerDBDriver driver = new BeerDBDriver(getContext());
    mDrinkList = new DBDrinkList();
    // Year 0 queries all years; any other value limits the query to that year.
    if (year() == 0) {
      driver.getBottleBeersWithoutLocation(mDrinkList);
    } else {
      driver.getYearBottleBeersWithoutLocation(mDrinkList, year());
    }

    // create adapter for the mDrinkList
    mAdapter = new DrinkListAdapter(getActivity(), mDrinkList);

    // connect adapter to listview
    dataList.setAdapter(mAdapter);

    dataList.setOnItemClickListener((adapterView, view, i, l) -> {
      // remember selected bottle
      mSelectedIdx = i;

      // open the editor for the selected drink
      IDrink updatedDrink = mAdapter.getItem(i);

      IDrinkDetails details = updatedDrink.drinkGetDetails();
      // Only beer and half-on-half drinks open an editor. For other types the tap still updates
      // mSelectedIdx but nothing opens.
      if (details.getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER) {
        Activity_SingleDrinkEdit.LaunchEdit(getActivity(), updatedDrink);
      } else if (details.getDrinkDetailsType() == IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF) {
        Activity_HalfOnHalfDrinkEdit.LaunchEdit(getActivity(), updatedDrink);
      }
    });
    View emptyView = rootView().findViewById(android.R.id.empty);

    // The empty view is visible only when the query returned no drinks.
    int emptyViewVisibility = (mDrinkList.size() != 0) ? View.GONE : View.VISIBLE;
    emptyView.setVisibility(emptyViewVisibility);
  }

  /**
   * setRetainInstance keeps this instance across configuration changes.
   */
  public static Frag_FixLoc_Bottles newInstance() {
    Frag_FixLoc_Bottles fragment = new Frag_FixLoc_Bottles();
    // prevent from reloading and destroying
    fragment.setRetainInstance(true);
    return fragment;
  }

  @Override
  public void processActivityResult(final int reqCode, final int resCode, final Intent data) {
    // A cancelled or failed result returns early, so the list is not rebuilt.
    if (Activity.RESULT_OK != resCode) {
      return;
    }

    // Request code 501 and 601 each select the extras key their editor uses. Any other code
    // returns without refreshing.
    String keyName;
    switch (reqCode) {
      case 501:
        keyName = "Activity_SingleDrinkEdit_Result_Drink";
        break;
      case 601:
        keyName = "Activity_HalfOnHalfDrinkEdit_Result_Drink";
        break;

      default:
        return;
    }

    // beer was edit
    Bundle extras = data.getExtras();
    // If the extra is missing or not an IDrink, nothing is stored, but the page is still refreshed
    // below.
    Object value = extras.getSerializable(keyName);
    if (value instanceof IDrink) {
      IDrink updatedDrink = (IDrink)value;

      // make it storable
      if (!(updatedDrink instanceof IStorableDrink)) {
        // The list update needs a storable drink, so plain drinks are wrapped first.
        updatedDrink = DrinkFactory.createStorableDrinkContainer(updatedDrink);
      }
      // The update relies on mSelectedIdx from the click that launched the editor.
      mDrinkList.update(mSelectedIdx, updatedDrink);

      // database changed - invalidate cached statistics
      StatsEngine.getInstance().invalidate();

      // The backup runs only after a drink was actually stored.
      BackupDB.getInstance().autoBackupDB();
    }

    // refresh the page
    refreshStatistics();
  }
}
