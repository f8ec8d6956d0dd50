package cz.valrira.valrira.activities.gui.stats.pubs;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.gui.stats.FragStatsPageWithYear;
import cz.valrira.valrira.activities.gui.stats.IBackgroudTaskRunner;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.utils.BackgroundQueue;

import java.util.Objects;

/**
 * Stats page listing the pubs from getVirginPubs() for the selected year, or for all years, with
 * each pub's first visit date and photo. Loading runs as a BackgroundQueue task, and the list is
 * filled afterwards on the UI thread.
 */
public class Frag_PubsStats_VirginPubs
		extends FragStatsPageWithYear
		implements BackgroundQueue.ITask {

	private StatsEngine.PubsStats    mStats;


	public static Frag_PubsStats_VirginPubs newInstance() {
		Frag_PubsStats_VirginPubs fragment = new Frag_PubsStats_VirginPubs();
		// A retained fragment instance survives activity recreation, so mStats and the year are
		// kept across configuration changes.
		fragment.setRetainInstance(true);
		return fragment;
	}


	public Frag_PubsStats_VirginPubs() {
		//Fill content view's layout id
		super(R.layout.fragment_pubs_virgin);
	}


	//
	// OVERRIDEN interface for FragStatsPage
	//
	@Override
	protected void refreshStatistics() {
		FragmentActivity activity = getActivity();
		// Fails fast if the fragment is already detached, before the cast to IBackgroudTaskRunner.
		Objects.requireNonNull(activity);
		((IBackgroudTaskRunner) activity).runBackgroundTask(this);
	}


	//
	// OVERRIDEN interface for ITASK
	//
	@Override
	public void run() {
		// Runs off the UI thread and only stores the result. Views are touched in
		// runUITasksAfter().
		FragmentActivity ctx = getActivity();
		StatsEngine st = StatsEngine.getInstance();

		//Gather required statistics
		if (year() == 0) {mStats = st.getTotalPubsStats(ctx);}
		else {mStats = st.getYearPubsStats(ctx, year());}
	} //end of run()


	@Override
	public void runUITasksAfter() {
		TextView txtTitle = rootView().findViewById(R.id.txtTitle);
		ListView lstResult = rootView().findViewById(android.R.id.list);

		//Fill in data
		final DBStatistics.VirginPubList lst = mStats.getVirginPubs();
		// A null list shows the empty view. A non-null empty list still shows the title, with a
		// count of 0.
		if (lst != null) {
			txtTitle.setVisibility(View.VISIBLE);
			// The title format string takes the number of pubs, e.g. 5 pubs gives the title with 5
			// filled in.
			txtTitle.setText(String.format(getResources().getString(R.string.pubsstats_virgin_title), lst.size()));

			lstResult.setVisibility(View.VISIBLE);
			lstResult.setAdapter(new VirginPubListAdapter(getActivity(), mStats.getVirginPubs()));

			rootView().findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
		else {
			txtTitle.setVisibility(View.GONE);
			lstResult.setVisibility(View.GONE);

			rootView().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		}
	} //end of runUITasksAfter()


//
// INNER CLASS FOR VISITED PUBS LIST ROW
//
	private class VirginPubListAdapter extends ArrayAdapter<DBStatistics.VirginPubListLine> {

		private class ViewHolder {
			TextView  txtVisitDate;
			TextView  txtPubName;
			RoundedImageView imgPhoto;
		} //end of private class ViewHolder


		VirginPubListAdapter(
				Context    context,
				DBStatistics.VirginPubList vlPubs) {
			super(context, android.R.layout.simple_list_item_1, vlPubs);
		}


		//Builds the view for a row
		@Override
		public View getView(
				int           position,
				View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			ViewHolder viewHolder = null;

			// Rows are recycled. The ViewHolder is kept in the view tag, so the findViewById
			// lookups run only once per inflated row.
			if (rowView == null) {
				//Create ONE row view which will be reused
				rowView = getLayoutInflater().inflate(R.layout.row_virgin_pub, parent, false);

				//The list row holds: pub name, first visit date, pub photo
				viewHolder = new ViewHolder();
				viewHolder.txtVisitDate = rowView.findViewById(R.id.row_visitdate);
				viewHolder.txtPubName = rowView.findViewById(R.id.row_pub);
				viewHolder.imgPhoto = rowView.findViewById(R.id.row_image);

				rowView.setTag(viewHolder);
			}
			else {
				//View is already initialized, just reuse it and substitute the content
				viewHolder = (ViewHolder) rowView.getTag();
			}

			//Set row data
			DBStatistics.VirginPubListLine pub = getItem(position);
			if (pub == null) {return rowView;}

			IPub pubObj = pub.getPub();
			viewHolder.txtPubName.setText(pubObj.toString());
			viewHolder.txtVisitDate.setText(DateConverter.formatDate_DayDate(getContext(), pub.getFirstVisit()));

			//Show pub photo
			Uri uriPubPhoto = Helper.getPrimaryNotePhoto(Frag_PubsStats_VirginPubs.this, pubObj.getNote());
			// Both branches set an image because a reused row view would otherwise keep the
			// previous pub's photo.
			if (uriPubPhoto != null) {viewHolder.imgPhoto.setImageURI(uriPubPhoto);}
			else {viewHolder.imgPhoto.setImageResource(R.drawable.beer_icon);}

			return rowView;
		} //end of getView()


	} //end of VirginPubListAdapter


} //end of Frag_PubsStats_VirginPubs
