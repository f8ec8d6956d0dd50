/*
 * Builds the main statistics screen: onCreateView inflates the layout, makes the current-pub text
 * clickable and calls refreshStatistics, which reads the current drink selection from the
 * DrinkTemplate singleton and fills the value views from StatsEngine, DBStatistics and
 * BeerDBDriver. Volumes from these sources are doubled into counts before being inflected for
 * display. Pub and brewery figures fall back to the NA string when the current selection is not a
 * database entry. onResume refreshes again so the values follow changes made while the fragment
 * was hidden, and onPause stops the last-beer chronometer that the refresh starts.
 */
package cz.valrira.valrira.activities.gui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.activities.gui.stats.pub.Activity_PubStats;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;
import cz.valrira.valrira.widget.DayChronometer;

import java.util.Date;

/**
 * Fragment showing main statistics
 */
public class Frag_MainStatistics extends Fragment
{
    /**
     * Set in onCreateView; refreshStatistics and onPause look up their views through it, so both
     * rely on onCreateView having run first.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_main_statistics, container, false);

        // Clicking current pub
        final TextView pub = (TextView)mRootView.findViewById(R.id.txtCurrentPubValue);
        // The pub is read when the click happens, not when the view is built, so the click follows
        // later selection changes; only database pubs open the pub statistics screen.
        pub.setOnClickListener(view -> {
            IPub currentPub = DrinkTemplate.getInstance().drinkGetPub();
            if (currentPub.isDBPub())
                Activity_PubStats.launch(getActivity(), currentPub);
        });

        // First fill of the views; onResume runs it again once the fragment is shown.
        refreshStatistics();

        return mRootView;
    }

    /**
     * Method that refreshes all statistics (TextViews)
     */
    public void refreshStatistics()
    {
        // getContext is null while the fragment is detached, so a refresh requested from outside
        // at that time does nothing instead of failing on resources and database access.
        Context ctx = getContext();
        if (ctx == null)
            return;

        Resources resources = getResources();
        // The selection is read once here, so every section below describes the same pub, details
        // and description.
        IDrink drinkLog = DrinkTemplate.getInstance();
        IDrink.DrinkDescription drinkDesc = drinkLog.drinkGetTextDescription();
        IPub pub = drinkLog.drinkGetPub();
        IDrinkDetails drinkDetails = drinkLog.drinkGetDetails();

        DBStatistics dbStatistics = new DBStatistics(ctx);
        StatsEngine statsEngine = StatsEngine.getInstance();

        //
        // Beers stats
        //

        // Beers today
        TextView todayBeersTxt = (TextView)mRootView.findViewById(R.id.txtTodayBeersValue);
        // The volume is doubled into the count passed to inflection, e.g. a volume of 1.5 becomes
        // 3.0, which then picks its word form from the inflect_beer array.
        float beerCount = statsEngine.getTodayBeerVolume(ctx) * 2;
        todayBeersTxt.setText(Helper.inflection(getString(R.string.stats_beercount_beers),
                                                beerCount,
                                                resources.getStringArray(R.array.inflect_beer)));

        // Last beer before
        BeerDBDriver beerDBDriver = new BeerDBDriver(ctx);
        IBeerDate lastBeerDate = beerDBDriver.getLastBeerDate();
        // With no beer recorded the chronometer is left untouched.
        if (lastBeerDate != null)
        {
            DayChronometer lastBeforeChrn = (DayChronometer)mRootView.findViewById(R.id.chrnLastBeforeValue);
            // The base is the moment of the last beer, so the chronometer shows the time elapsed
            // since then; it is restarted on each refresh.
            lastBeforeChrn.setBase(lastBeerDate.getDate().getTime());
            lastBeforeChrn.start();
        }

        //
        // Pub stats
        //

        // Current pub
        TextView currentPub = (TextView)mRootView.findViewById(R.id.txtCurrentPubValue);
        // The shared null pub object marks that no pub is chosen.
        if (PubFactory.getNullPub().equals(pub))
            currentPub.setText(getString(R.string.mainstats_pub_unselected));
        else
            currentPub.setText(String.format(getString(R.string.mainstats_pub_value), drinkDesc.mPub));

        // Beers today in current pub
        TextView todayInPub = (TextView)mRootView.findViewById(R.id.txtPubTodayValue);
        // Only database pubs have stored records to count, so any other pub shows NA.
        if (pub.isDBPub())
        {
            float todayInPubBeerCount = dbStatistics.getTodayPubBeerVolume(pub);
            todayInPubBeerCount = todayInPubBeerCount * 2;
            todayInPub.setText(Helper.inflection(getString(R.string.stats_beercount_beers),
                                                 todayInPubBeerCount,
                                                 resources.getStringArray(R.array.inflect_beer)));
        }
        else
            todayInPub.setText(getString(R.string.NA));

        // Beers this year in pub, and ratio
        TextView thisYearInPub = (TextView)mRootView.findViewById(R.id.txtPubThisYearValue);
        // Keeps the undoubled volume for the ratio below; it is 0 for a non-database pub.
        float thisYearInPubCount;
        if (pub.isDBPub())
        {
            thisYearInPubCount = dbStatistics.getThisYearPubBeerVolume(pub);
            float thisYearInPubBeerCount = thisYearInPubCount * 2;
            thisYearInPub.setText(Helper.inflection(getString(R.string.stats_beercount_beers),
                                                    thisYearInPubBeerCount,
                                                    resources.getStringArray(R.array.inflect_beer)));
        }
        else
        {
            thisYearInPub.setText(getString(R.string.NA));
            thisYearInPubCount = 0;
        }

        TextView ratioInPub = (TextView)mRootView.findViewById(R.id.txtPubRatioValue);
        // The positive check prevents division by zero. Both volumes are undoubled, so the
        // doubling cancels: 3 in this pub out of 12 this year gives 25, shown as "25.00".
        if (statsEngine.getThisYearBeerVolume(ctx) > 0 && pub.isDBPub())
        {
            float beersInThisPubThisYear =
                    (thisYearInPubCount / statsEngine.getThisYearBeerVolume(ctx)) * 100;
            ratioInPub.setText(String.format(getString(R.string.mainstats_pub_this_year_ratio_value),
                                             String.format("%.2f", beersInThisPubThisYear)));
        }
        else
            ratioInPub.setText(getString(R.string.NA));

        // Last visit in pub
        TextView lastVisitInPub = (TextView)mRootView.findViewById(R.id.txtPubLastVisitedValue);
        // A database pub with no recorded visit shows the "never" text rather than NA.
        if (pub.isDBPub())
        {
            Date lastVisitThisPub = dbStatistics.getLastVisitDateInPub(pub);
            String lastVisitString;
            if (lastVisitThisPub != null)
                lastVisitString = DateConverter.formatDate_InDayDate(ctx, lastVisitThisPub);
            else
                lastVisitString = getString(R.string.mainstats_pub_last_visit_never);

            lastVisitInPub.setText(String.format(getString(R.string.mainstats_pub_last_visit_value),
                                                 lastVisitString));
        }
        else
            lastVisitInPub.setText(getString(R.string.NA));

        //
        // Brewery stats
        //

        // Current brewery
        TextView currentBrewery = (TextView)mRootView.findViewById(R.id.txtCurrentBreweryValue);
        // The shared null details object marks that no brewery is chosen.
        if (DrinkDetailsFactory.getNullDrinkDetails().equals(drinkDetails))
            currentBrewery.setText(getString(R.string.mainstats_brewery_unselected));
        else
            currentBrewery.setText(String.format(getString(R.string.mainstats_brewery_value), drinkDesc.mDetails));

        // Stats in current volume
        TextView currentVolume = (TextView)mRootView.findViewById(R.id.txtCurrentVolumeValue);
        currentVolume.setText(String.format(getString(R.string.mainstats_brewery_volume_value), drinkDesc.mVolume));

        // Stats for brewery this year
        TextView vZaBrewery = (TextView)mRootView.findViewById(R.id.txtBreweryThisYearValue);
        // Undoubled volume kept for the ratio below, 0 when the details are not a database entry.
        float logDetailsYearVolume;
        if(drinkDetails.isDBDrinkDetails())
        {
            logDetailsYearVolume = dbStatistics.getThisYearDrinkDescVolume(drinkDetails);
            vZaBrewery.setText(Helper.inflection(getString(R.string.mainstats_brewery_this_year_value),
                                                 logDetailsYearVolume * 2,
                                                 resources.getStringArray(R.array.inflect_beer)));
        }
        else
        {
            vZaBrewery.setText(getString(R.string.NA));
            logDetailsYearVolume = 0;
        }

        // Ratio of beers from brewery this year
        TextView vZaBreweryRatio = (TextView)mRootView.findViewById(R.id.txtBreweryRatioValue);
        // Same ratio as for the pub, e.g. 2 out of 8 this year gives "25.00"; the positive check
        // avoids division by zero.
        if (statsEngine.getThisYearBeerVolume(ctx) > 0 && drinkDetails.isDBDrinkDetails())
        {
            float ratio = (logDetailsYearVolume / statsEngine.getThisYearBeerVolume(ctx)) * 100;
            vZaBreweryRatio.setText(String.format(getString(R.string.mainstats_brewery_this_year_ratio_value),
                                                  String.format("%.2f", ratio)));
        }
        else
            vZaBreweryRatio.setText(getString(R.string.NA));

        // Last visit of brewery
        if (drinkDetails.isDBDrinkDetails())
        {
            // A null result means no stored record for these details, and both place and date then
            // show NA.
            DBStatistics.DatePubPair lastVisitData =
                                        dbStatistics.getDrinkDetailsLastDatePub(drinkDetails);
            if (lastVisitData != null)
            {
                ((TextView)mRootView.findViewById(R.id.txtBreweryLastVisitedPlace))
                        .setText(String.format(getString(R.string.mainstats_brewery_last_visit_place),
                                                       lastVisitData.getPub().getName()));

                ((TextView)mRootView.findViewById(R.id.txtBreweryLastVisitedDate))
                        .setText(DateConverter.formatDate_InDayDate(ctx, lastVisitData.getDate()));
            }
            else
            {
                ((TextView)mRootView.findViewById(R.id.txtBreweryLastVisitedPlace))
                        .setText(getString(R.string.NA));
                ((TextView)mRootView.findViewById(R.id.txtBreweryLastVisitedDate))
                        .setText(getString(R.string.NA));
            }
        }
        else
        {
            ((TextView)mRootView.findViewById(R.id.txtBreweryLastVisitedPlace))
                    .setText(getString(R.string.NA));
            ((TextView)mRootView.findViewById(R.id.txtBreweryLastVisitedDate))
                    .setText(getString(R.string.NA));
        }

        //
        // Beers in total
        //
        float beersThisYear = statsEngine.getThisYearBeerVolume(ctx) * 2;
        ((TextView)mRootView.findViewById(R.id.txtThisYearValue))
                .setText(Helper.inflection(getString(R.string.stats_beercount_beers),
                                           beersThisYear,
                                           resources.getStringArray(R.array.inflect_beer)));

        // Holds the volume over all recorded beers.
        StatsEngine.YearBeerStats totalBeers = statsEngine.getTotalBeerStats(ctx);

        TextView grandTotal = (TextView)mRootView.findViewById(R.id.txtGrandTotalValue);
        float totalBeerCount = totalBeers.getVolume() * 2;
        String totalString =
                Helper.inflection(getString(R.string.stats_beercount_beers),
                                  totalBeerCount,
                                  resources.getStringArray(R.array.inflect_beer));
        // The start date is appended only when something was recorded, giving the count followed
        // by the date of the oldest beer.
        if (totalBeers.getVolume() > 0)
        {
            Date oldestDate = statsEngine._getOldestBeerDate(ctx);
            totalString += " " + String.format(getString(R.string.mainstats_total_value_from_date),
                                               DateConverter.formatDate_YMD(ctx, oldestDate));
        }
        grandTotal.setText(totalString);
    }

    /**
     * Refreshes on every return to the screen, so counts and the chronometer catch up with changes
     * made elsewhere.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        refreshStatistics();
    }

    /**
     * The chronometer is stopped even if it was never started because no beer was recorded.
     */
    @Override
    public void onPause()
    {
        // Stop the chronometer while the view is paused
        DayChronometer chr = (DayChronometer)mRootView.findViewById(R.id.chrnLastBeforeValue);
        chr.stop();
        super.onPause();
    }
}
