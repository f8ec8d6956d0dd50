/*
 * Lists pubs that have no location, for the year from year() or for all years when it is 0. Each
 * row shows the last visit date, a beer count and the pub photo. Tapping a row reloads that pub by
 * ID and opens the pub editor. An OK result with request code 201 invalidates cached statistics,
 * rebuilds the list and requests an automatic backup.
 */
package cz.valrira.valrira.activities.gui.fixloc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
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
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.pub.IPub;

import java.util.List;

public class Frag_FixLoc_Pubs extends FragStatsPageWithYear
  implements IActivityResultProcessor {
  /**
   * Replaced on every refresh. The click listener reads rows from it.
   */
  private PubListAdapter mAdapter;

  /**
   * The layout given to super is unused because getView inflates row_fixloc_pub itself.
   */
  private class PubListAdapter extends ArrayAdapter<BeerDBDriver.PubNoLocationInfo> {
    PubListAdapter(Context context,
                   List<BeerDBDriver.PubNoLocationInfo> drinkList) {
      super(context, android.R.layout.simple_list_item_1, drinkList);
    }

    private class ViewHolder {
      TextView txtPubName;
      TextView txtVisitDate;
      TextView txtVolume;
      RoundedImageView imgPhoto;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
      ViewHolder holder;
      // Child lookups happen once per inflated row; recycled rows fetch the holder from the tag.
      if (convertView == null) {
        // inflate a new view and setup the view holder for future use
        convertView = getLayoutInflater().inflate(R.layout.row_fixloc_pub, parent, false);
        holder = new ViewHolder();
        holder.txtVisitDate = convertView.findViewById(R.id.row_lastvisit);
        holder.txtPubName   = convertView.findViewById(R.id.row_pub);
        holder.txtVolume    = convertView.findViewById(R.id.row_volume);
        holder.imgPhoto     = convertView.findViewById(R.id.row_image);
        convertView.setTag(holder);
      } else {
        // view already defined, retrieve view holder
        holder = (ViewHolder) convertView.getTag();
      }

      // get corresponding pub info
      BeerDBDriver.PubNoLocationInfo pubInfo = getItem(position);
      // A null item leaves the recycled row showing its earlier content.
      if (pubInfo == null) {
        return convertView;
      }

      IPub pub = pubInfo.getPub();
      holder.txtPubName.setText(pub.getName());

      // The date shown is the pub's last visit as returned by the query.
      String date = DateConverter.formatDate_DayDate(getContext(), pubInfo.getLastVisit());
      holder.txtVisitDate.setText(date);

      Resources resources = getResources();
      String trTotalQuantity = resources.getString(R.string.stats_beercount_beers);

      // A volume of 1.5 becomes a count of 3.0, and Helper.inflection receives that count with the
      // word forms from inflect_beer.
      int inflectRsrcID = R.array.inflect_beer;
      final String[] cases = resources.getStringArray(inflectRsrcID);
      // the beer count shown is twice the volume
      String totalQuantity = Helper.inflection(trTotalQuantity, pubInfo.getVolume() * 2.0f, cases);
      holder.txtVolume.setText(totalQuantity);

      // photo
      Uri photo = Helper.getPrimaryNotePhoto(Frag_FixLoc_Pubs.this, pub.getNote());
      // The photo comes from the pub's note.
      if (photo != null) {
        holder.imgPhoto.setImageURI(photo);
      } else {
        // no photo or photo does not exist - use the default photo
        holder.imgPhoto.setImageResource(R.drawable.beer_icon);
      }
      return convertView;
    }
  }

  public Frag_FixLoc_Pubs() {
    super(R.layout.fragment_fixloc_pubs);
  }

  @Override
  protected void refreshStatistics() {
    ListView dataList = rootView().findViewById(android.R.id.list);

    BeerDBDriver driver = new BeerDBDriver(getContext());
    List<BeerDBDriver.PubNoLocationInfo> pubWithNoLocList;
    // Year 0 queries all years; any other value limits the query to that year.
    if (year() == 0) {
      pubWithNoLocList = driver.getPubBeersWithoutLocation();
    } else {
      pubWithNoLocList = driver.getYearPubBeersWithoutLocation(year());
    }

    // create adapter for the pub list
    mAdapter = new PubListAdapter(getActivity(), pubWithNoLocList);

    // connect adapter to listview
    dataList.setAdapter(mAdapter);

    dataList.setOnItemClickListener((adapterView, view, i, l) -> {
      // fresh copy from database is required
      BeerDBDriver.PubNoLocationInfo updatedPubInfo = mAdapter.getItem(i);
      // The pub is reloaded by its ID, so the editor gets database state rather than the copy held
      // by the row.
      IPub updatePub = PubDBDriver.getPubByID(updatedPubInfo.getPub().getID());

      // and edit
      Activity_AddPub.launchEdit(getActivity(), updatePub);
    });
    View emptyView = rootView().findViewById(android.R.id.empty);

    // The empty view is visible only when no pub was returned.
    int emptyViewVisibility = (pubWithNoLocList.size() != 0) ? View.GONE : View.VISIBLE;
    emptyView.setVisibility(emptyViewVisibility);
  }

  /**
   * setRetainInstance keeps this instance across configuration changes.
   */
  public static Frag_FixLoc_Pubs newInstance() {
    Frag_FixLoc_Pubs fragment = new Frag_FixLoc_Pubs();
    // prevent from reloading and destroying
    fragment.setRetainInstance(true);
    return fragment;
  }

  @Override
  public void processActivityResult(final int reqCode, final int resCode, final Intent data) {
    // Any other request code or a non-OK result leaves the list as it is.
    if ((Activity.RESULT_OK == resCode)
        && (reqCode == 201)) {
      // refresh the page
      StatsEngine.getInstance().invalidate();
      // Statistics are invalidated before the refresh, so the rebuilt page does not use cached
      // values.
      refreshStatistics();

      BackupDB.getInstance().autoBackupDB();
    }
  }
}
