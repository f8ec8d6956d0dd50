package cz.valrira.valrira.activities.gui.other;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.model.StatsEngine;

// show year end popup form with quick statistics
public class Frag_YearEnd
  extends DialogFragment
{
  // year to show
  private int mYear;

  // arguments in bundle
  private static final String ARG_YEAR = "year";

  // interface for activity that want to be notified on Details button event
  public interface IShowMoreStatsListener {
    /**
     * Receives the year this dialog was showing.
     */
    void onShowMoreStats(int year);
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param year year to show end of year stats for
   * @return A new instance of fragment Frag_YearEnd.
   */
  public static Frag_YearEnd newInstance(int year) {
    Frag_YearEnd fragment = new Frag_YearEnd();
    Bundle args = new Bundle();
    args.putInt(ARG_YEAR, year);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without arguments mYear stays 0, so newInstance is the way to set the year.
    if (getArguments() != null) {
      mYear = getArguments().getInt(Frag_YearEnd.ARG_YEAR);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // bind GUI to fragment class
    View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_year_end, container);
    return root;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState)
  {
    // Only an activity implementing IShowMoreStatsListener is notified, and the dialog closes
    // either way.
    super.onViewCreated(view, savedInstanceState);
    // get sub-activity controls
    view.findViewById(R.id.btnShowMore).setOnClickListener(v ->
    {
      // notify parent activity (if want to be notified)
      if (getActivity() instanceof IShowMoreStatsListener)
        ((IShowMoreStatsListener) getActivity()).onShowMoreStats(mYear);
      // close form
      dismiss();
    });
    // refresh statistics
    refreshStatistics(view);
  }

  // refresh year statistics
  void refreshStatistics(View view)
  {
    StatsEngine statsEngine = StatsEngine.getInstance();
    Resources resources = getResources();
    FragmentActivity activity = getActivity();

    // set window title
    ((TextView)view.findViewById(R.id.txtTitle)).setText(String.format(resources.getString(R.string.newyear_title), mYear));

    // get views for various controls
    TextView txtBeerCount = (TextView)view.findViewById(R.id.txtBeerCount);
    TextView txtBeerCountLabel = (TextView)view.findViewById(R.id.txtBeerCountLabel);
    TextView txtBreweryCount = (TextView)view.findViewById(R.id.txtBreweryCount);
    TextView txtBreweryCountCount = (TextView)view.findViewById(R.id.txtBreweryCountLabel);
    TextView txtPubCount = (TextView)view.findViewById(R.id.txtPubCount);
    TextView txtBottlesCount = (TextView)view.findViewById(R.id.txtBottleCount);
    TextView txtBottlesCountCount = (TextView)view.findViewById(R.id.txtBottleCountLabel);

    // calculate data
    StatsEngine.YearPersonalStats yps = statsEngine.getYearPersonalStats(activity, mYear);
    // Both stats objects are needed. If either is null, every field falls back to zero.
    StatsEngine.YearBeerStats ybs = statsEngine.getYearBeerStats(activity, mYear);

    if ((yps != null)&&(ybs != null))
    {
      // beer count
      txtBeerCount.setText(Helper.inflectNumberFormat(ybs.getVolume() * 2.0f, -2));
      // The volume is doubled before display; for example, 3.5 is shown as 7. The label is
      // inflected from the same doubled value.
      txtBeerCountLabel.setText(Helper.inflectWord(ybs.getVolume() * 2.0f, -2, resources.getStringArray(R.array.inflect_beer)));

      // different brewery count
      txtBreweryCount.setText(Helper.inflectNumberFormat(yps.getBreweryCount(), -2));
      // Each label is inflected from the same count as its number, so the two always agree.
      txtBreweryCountCount.setText(Helper.inflectWord(yps.getBreweryCount(), -2, resources.getStringArray(R.array.inflect_different_brand)));

      // pub count
      txtPubCount.setText(Helper.inflectNumberFormat(yps.getPubVisits(), -2));

      // bottle count
      txtBottlesCount.setText(Helper.inflectNumberFormat(yps.getBottlesCount(), -2));
      txtBottlesCountCount.setText(Helper.inflectWord(yps.getBottlesCount(), -2, resources.getStringArray(R.array.inflect_bottle)));
    }
    else
    {
      // no data
      txtBeerCount.setText("0");
      // Zero labels use index 2 of each inflection array, so every such array needs at least three
      // entries.
      txtBeerCountLabel.setText(resources.getStringArray(R.array.inflect_beer)[2]);
      txtBreweryCount.setText("0");
      txtBreweryCountCount.setText(resources.getStringArray(R.array.inflect_different_brand)[2]);
      txtPubCount.setText("0");
      txtBottlesCount.setText("0");
      txtBottlesCountCount.setText(resources.getStringArray(R.array.inflect_bottle)[2]);
    }

  }

}
