/*
 * Caches drinking statistics computed from DBStatistics queries so screens can ask for them
 * repeatedly without re-querying. Each public getter calls a private loader that returns early
 * while the cached result is still valid; otherwise the loader queries DBStatistics, fills a
 * result object and stamps it with the current time. A stamp counts as valid only when it is later
 * than a daily threshold derived from today's midnight, so results are rebuilt once per day or
 * after invalidate(). Keyed results (pub, drink description, year, halfOnHalf) hold one entry
 * each, and several loaders need loadBasicStats to fill the shared basic fields first.
 */
package cz.valrira.valrira.model;

import android.content.Context;

import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds one cached instance of each statistics kind plus the basic totals. All of this state lives
 * in the instance fields at the end of the class. It is refreshed by the getters and loaders and
 * cleared by invalidate().
 */
@SuppressWarnings("WeakerAccess")
public class StatsEngine {
    /**
     * Shared engine created by the first getInstance call; every caller after that reads and
     * refreshes the same caches.
     */
    private static StatsEngine mInstance;

    /**
     * Creates the engine lazily. The constructor runs invalidate(), so a new instance starts with
     * every cache stale and loads from the database on first use.
     */
    public static StatsEngine getInstance() {
        if (mInstance == null) {
            mInstance = new StatsEngine();
        }
        return mInstance;
    }

    /**
     * Marks every cache stale. Stamps set to the epoch fail isValid, and nulled result objects
     * fail the null checks in each loader. The basic number fields keep their old values, but the
     * stale mBasicValid makes the next basic getter overwrite all of them before any is read.
     */
    public void invalidate() {
        mBasicValid = new Date(0);
        mPubBeersListValid = new Date(0);
        mBeerDetailsVisitsValid = new Date(0);
        mDrinkDetailsBeersValid = new Date(0);
        mPubBeersListPubID = 0;
        mDrinkDetailsVisitsDrinkDesc = "";
        mDrinkDetailsBeersDesc = "";
        mGeneralBeerStats = null;
        mTotalBeerStats = null;
        mPubBeerStats = null;
        mOneDrinkDetailsStats = null;
        mAllBeerDetailsStats = null;
        mYearPersonalStats = null;
        mPersonalPubsStats = null;
        mPersonalBreweriesStats = null;
        mPubsStats = null;
    }

    /**
     * Each basic getter goes through loadBasicStats, which refreshes all basic fields in one pass,
     * so values read on the same day come from one consistent load.
     */
    public float getTodayBeerVolume(Context context) {
        loadBasicStats(context);
        return mTodayBeerVolume;
    }

    public float getThisYearBeerVolume(Context context) {
        loadBasicStats(context);
        return mThisYearBeerVolume;
    }

    public float getThisYearBeerVolumeWithNonAlco(Context context) {
        loadBasicStats(context);
        return mThisYearBeerVolumeWithNonAlco;
    }

    public float getThisYearBeerVolumeOnlyAlco(Context context) {
        loadBasicStats(context);
        return mThisYearBeerVolumeOnlyAlco;
    }

    /**
     * Calendar day of the year of the current beer day, counted from 1, as captured by
     * loadBasicStats.
     */
    public int getCurrentBeerDayOfYear(Context context) {
        loadBasicStats(context);
        return mCurrentBeerDayOfYear;
    }

    /**
     * Inclusive count of beer days from the oldest recorded beer to today; it is 1 when the first
     * beer was today.
     */
    public int getCurrentDrinkingBeerDay(Context context) {
        loadBasicStats(context);
        return mCurrentDrinkingBeerDay;
    }

    public Date _getOldestBeerDate(Context context) {
        // Do not use this method to derive oldest beer year! Use method getOldestBeerYear
        loadBasicStats(context);
        return mOldestBeerDate;
    }

    /**
     * Passes the raw oldest date through BeerDay.fromDate before taking its year, so the year
     * follows the beer-day calendar that the yearly loaders compare against.
     */
    public int getOldestBeerYear(Context context) {
        return BeerDay.fromDate(context, _getOldestBeerDate(context)).getYear();
    }

    /**
     * A DBStatistics is built on every call, even when loadGeneralBeerStats then returns the
     * cached object unchanged.
     */
    public GeneralBeerStats getGeneralBeerStats(Context context) {
        loadGeneralBeerStats(context, BeerDay.now(context), new DBStatistics(context));
        return mGeneralBeerStats;
    }

    public YearBeerStats getTotalBeerStats(Context context) {
        loadTotalBeerStats(context);
        return mTotalBeerStats;
    }

    /**
     * Year 0 means all years and goes to the cached total. Any other year is computed fresh on
     * every call and is not cached. The method returns null when that year's volume is zero or
     * less, because loadYearBeerStats then returns false and leaves the object only partly filled.
     */
    public YearBeerStats getYearBeerStats(Context context, int year) {
        if (year == 0) {
            return getTotalBeerStats(context);
        }
        YearBeerStats yearBeerStats = new YearBeerStats(year);
        if (loadYearBeerStats(context, year, BeerDay.now(context), new DBStatistics(context), yearBeerStats)) {
            return yearBeerStats;
        }
        return null;
    }

    /**
     * Public entry for comparing two arbitrary year results. Nothing is cached, and null comes
     * back when either input is null. A null asOlderYearForDate compares using the full length of
     * the newer year.
     */
    public YearComparisonBeerStats getYearComparisonBeerStats(Context context,
                                                              YearBeerStats olderYearBeerStats,
                                                              YearBeerStats newerYearBeerStats,
                                                              BeerDay asOlderYearForDate) {
        return loadYearComparisonBeerStats(context, olderYearBeerStats, newerYearBeerStats, asOlderYearForDate, new DBStatistics(context));
    }

    /**
     * Keeps the listing for only one pub. It is reloaded when the daily threshold has passed the
     * stamp or when a different pub id is requested, and the stamp and id change only after the
     * query returns.
     */
    public List<DBStatistics.DateVolumePair> getPubBeersList(Context context, IPub pub) {
        if (!isValid(context, mPubBeersListValid) || mPubBeersListPubID != pub.getID()) {
            DBStatistics dbStats = new DBStatistics(context);
            mPubBeersList = dbStats.getPubBeersListing(pub);
            mPubBeersListValid = new Date();
            mPubBeersListPubID = pub.getID();
        }
        return mPubBeersList;
    }

    /**
     * loadPubStats does not stamp its result, so setValid must be called here. Without it the
     * object would keep its epoch stamp and be rebuilt on every call. The week-day arrays stay
     * null on this path.
     */
    public PubBeerStats getPubStats(Context context, IPub pub) {
        loadPubStats(context, BeerDay.now(context), pub);
        mPubBeerStats.setValid();
        return mPubBeerStats;
    }

    /**
     * Adds the six week-day arrays on top of the basic pub stats. Each query runs only while its
     * array is null. After a reload, loadPubStats hands back a fresh object with all six null; on
     * a cache hit, arrays filled by an earlier full call are reused. "Last year" here is the
     * beer-day year before now.
     */
    public PubBeerStats getFullPubStats(Context context, IPub pub) {
        BeerDay now = BeerDay.now(context);
        loadPubStats(context, now, pub);

        DBStatistics dbStats = new DBStatistics(context);
        int thisYear = now.getYear();

        if (mPubBeerStats.mThisYearWeekDaysBeerCounts == null) {
            mPubBeerStats.mThisYearWeekDaysBeerCounts = dbStats.getYearWeekDaysBeerCountForPub(thisYear, pub);
        }
        if (mPubBeerStats.mLastYearWeekDaysBeerCounts == null) {
            mPubBeerStats.mLastYearWeekDaysBeerCounts = dbStats.getYearWeekDaysBeerCountForPub(thisYear - 1, pub);
        }
        if (mPubBeerStats.mTotalWeekDaysBeerCounts == null) {
            mPubBeerStats.mTotalWeekDaysBeerCounts = dbStats.getWeekDaysBeerCountForPub(pub);
        }

        if (mPubBeerStats.mThisYearWeekDaysBeerVisits == null) {
            mPubBeerStats.mThisYearWeekDaysBeerVisits = dbStats.getYearWeekDaysVisitsForPub(thisYear, pub);
        }
        if (mPubBeerStats.mLastYearWeekDaysBeerVisits == null) {
            mPubBeerStats.mLastYearWeekDaysBeerVisits = dbStats.getYearWeekDaysVisitsForPub(thisYear - 1, pub);
        }
        if (mPubBeerStats.mTotalWeekDaysBeerVisits == null) {
            mPubBeerStats.mTotalWeekDaysBeerVisits = dbStats.getWeekDaysVisitsForPub(pub);
        }

        mPubBeerStats.setValid();
        return mPubBeerStats;
    }

    /**
     * Year 0 selects the all-time variant. The single cached PubsStats is replaced when a
     * different year is requested.
     */
    public PubsStats getTotalPubsStats(Context context) {
        loadPubsStats(context, 0);
        return mPubsStats;
    }

    /**
     * A specific year keys the same single cache slot as the all-time call, so alternating between
     * the two reloads each time.
     */
    public PubsStats getYearPubsStats(Context context, int year) {
        loadPubsStats(context, year);
        return mPubsStats;
    }

    /**
     * Follows the same stamping rule as getPubStats, because loadOneDrinkDetailsStats leaves the
     * stamp to its callers. The week-day arrays stay null on this path.
     */
    public OneDrinkDetailsStats getOneDrinkDetailsStats(Context context, IDrinkDetails drinkDetails) {
        loadOneDrinkDetailsStats(context, BeerDay.now(context), drinkDetails);
        mOneDrinkDetailsStats.setValid();
        return mOneDrinkDetailsStats;
    }

    /**
     * Fills the three week-day count arrays only while they are null, reusing them on a cache hit
     * for the same drink description.
     */
    public OneDrinkDetailsStats getFullOneDrinkDetailsStats(Context context, IDrinkDetails drinkDetails) {
        BeerDay now = BeerDay.now(context);
        loadOneDrinkDetailsStats(context, now, drinkDetails);

        DBStatistics dbStats = new DBStatistics(context);
        int thisYear = now.getYear();
        if (mOneDrinkDetailsStats.mThisYearWeekDaysBeerCounts == null) {
            mOneDrinkDetailsStats.mThisYearWeekDaysBeerCounts = dbStats.getYearWeekDaysDrinkCountForBeerDetails(thisYear, drinkDetails);
        }
        if (mOneDrinkDetailsStats.mLastYearWeekDaysBeerCounts == null) {
            mOneDrinkDetailsStats.mLastYearWeekDaysBeerCounts = dbStats.getYearWeekDaysDrinkCountForBeerDetails(thisYear - 1, drinkDetails);
        }
        if (mOneDrinkDetailsStats.mTotalWeekDaysBeerCounts == null) {
            mOneDrinkDetailsStats.mTotalWeekDaysBeerCounts = dbStats.getWeekDaysDrinkCountForBeerDetails(drinkDetails);
        }
        mOneDrinkDetailsStats.setValid();
        return mOneDrinkDetailsStats;
    }

    /**
     * Year 0 is the all-time key. halfOnHalf is also part of the cache key and selects which
     * family of DBStatistics queries fills the counts and the top list. The stamp is set here
     * because the loader does not set it.
     */
    public AllBeerDetailsStats getTotalAllBeerDetailsStats(Context context, boolean halfOnHalf) {
        loadAllBeerDetailsStats(context, 0, halfOnHalf);
        mAllBeerDetailsStats.setValid();
        return mAllBeerDetailsStats;
    }

    public AllBeerDetailsStats getYearAllBeerDetailsStats(Context context, int year, boolean halfOnHalf) {
        loadAllBeerDetailsStats(context, year, halfOnHalf);
        mAllBeerDetailsStats.setValid();
        return mAllBeerDetailsStats;
    }

    /**
     * Caches the list for one drink description at a time. A different description, compared with
     * equals, or an expired stamp triggers a reload.
     */
    public List<DBStatistics.DatePubVolume> getDrinkDetailsVisitsList(Context context, IDrinkDetails drinkDetails) {
        if (!isValid(context, mBeerDetailsVisitsValid) || !mDrinkDetailsVisitsDrinkDesc.equals(drinkDetails.getDrinkDesc())) {
            DBStatistics dbStats = new DBStatistics(context);
            mBeerDetailsVisitsList = dbStats.getDrinkDetailsVisitsList(drinkDetails);
            mDrinkDetailsVisitsDrinkDesc = drinkDetails.getDrinkDesc();
            mBeerDetailsVisitsValid = new Date();
        }
        return mBeerDetailsVisitsList;
    }

    /**
     * Uses the same caching rule as the visits list but has its own stamp and description key, so
     * the two lists refresh independently.
     */
    public List<DBStatistics.DateVolumePair> getDrinkDetailsBeersList(Context context, IDrinkDetails drinkDetails) {
        if (!isValid(context, mDrinkDetailsBeersValid) || !mDrinkDetailsBeersDesc.equals(drinkDetails.getDrinkDesc())) {
            DBStatistics dbStats = new DBStatistics(context);
            mBeerDetailsBeersList = dbStats.getDrinkDetailsBeersListing(drinkDetails);
            mDrinkDetailsBeersDesc = drinkDetails.getDrinkDesc();
            mDrinkDetailsBeersValid = new Date();
        }
        return mBeerDetailsBeersList;
    }

    /**
     * Uses a 15-day window. loadMovingAvgBeersList requires an odd width and throws InternalError
     * otherwise. The result is not cached, so each call queries the database.
     */
    public List<DBStatistics.DateVolumePair> getMovingAvgBeersList(Context context, int year) {
        return loadMovingAvgBeersList(context, year, 15);
    }

    /**
     * Year 0 returns all-time personal stats. One result is cached and is replaced when the
     * requested year changes.
     */
    public YearPersonalStats getYearPersonalStats(Context context, int year) {
        loadYearPersonalStats(context, year);
        return mYearPersonalStats;
    }

    public PersonalPubsStats getYearPersonalPubsStats(Context context, int year) {
        loadPersonalPubsStats(context, year);
        return mPersonalPubsStats;
    }

    public PersonalBreweriesStats getYearPersonalBreweriesStats(Context context, int year) {
        loadPersonalBreweriesStats(context, year);
        return mPersonalBreweriesStats;
    }


    /**
     * Protected, so callers normally go through getInstance. invalidate() gives every stamp and
     * key its starting value; isValid and the equals checks on the description keys need these to
     * be non-null.
     */
    protected StatsEngine() {
        invalidate();
    }

    /**
     * The threshold is today's midnight passed through DateConverter.convertFromBeerDay, and a
     * stamp is valid only when it is strictly later than that threshold. A stamp taken after the
     * threshold stays valid until the threshold moves with the next midnight. The epoch stamp set
     * by invalidate fails whenever the threshold lies after the epoch.
     */
    private static boolean isValid(Context context, Date date) {
        Date now = DateConverter.getMidnight(new Date());
        Date midnightBeerDay = DateConverter.convertFromBeerDay(context, now);
        return midnightBeerDay.getTime() < date.getTime();
    }

    /**
     * Checks validity before building BeerDay.now and a DBStatistics, so a cache hit creates no
     * database object. The three-argument overload repeats the check because other loaders call it
     * directly.
     */
    private void loadBasicStats(Context context) {
        if (isValid(context, mBasicValid)) {
            return;
        }

        BeerDay now = BeerDay.now(context);
        DBStatistics dbStats = new DBStatistics(context);

        loadBasicStats(context, now, dbStats);
    }

    /**
     * Fills all basic fields and stamps them last, so a query that throws leaves mBasicValid stale
     * and the next call retries. mCurrentDrinkingBeerDay is the epoch-day difference between now
     * and the oldest beer's beer day, plus one: an oldest beer on the same beer day gives 0 + 1 =
     * 1, and one ten days earlier gives 11.
     */
    private void loadBasicStats(Context context, BeerDay now, DBStatistics dbStats) {
        if (isValid(context, mBasicValid)) {
            return;
        }

        mTodayBeerVolume = dbStats.getTodayBeerVolume();
        mThisYearBeerVolume = dbStats.getThisYearBeerVolume();
        mThisYearBeerVolumeWithNonAlco = dbStats.getThisYearBeerVolumeWithNonAlco();
        mThisYearBeerVolumeOnlyAlco = dbStats.getThisYearBeerVolumeOnlyAlco();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now.getDate());
        mCurrentBeerDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        mOldestBeerDate = DBStatistics.getOldestBeerDate();
        mCurrentDrinkingBeerDay = DateConverter.getEpochDays(now.getDate()) - DateConverter.getEpochDays(BeerDay.fromDate(context, mOldestBeerDate).getDate()) + 1;

        mBasicValid = new Date();
    }

    /**
     * Fills outputStats for one year and reports whether that year has any volume. On false only
     * mVolume is set, and the caller discards or nulls the object. Counted days start at the first
     * drinking day, which is day 1 of the year except in the year of the oldest beer.
     */
    private boolean loadYearBeerStats(Context context, int year, BeerDay now, DBStatistics dbStats, YearBeerStats outputStats) {
        outputStats.mVolume = dbStats.getYearBeerVolume(year);
        if (outputStats.mVolume <= 0) {
            return false;
        }

        BeerDay oldestBeerDay = BeerDay.fromDate(context, DBStatistics.getOldestBeerDate());
        int oldestYear = oldestBeerDay.getYear();

        int numberOfDaysInYear = Helper.getNumberOfDaysInYear(year);
        int firstDrinkingDay = 1;
        Calendar cal1 = Calendar.getInstance();
        // clear() zeroes the time fields, so cal1 holds the first moment of the year rather than
        // the current time of day on that date.
        cal1.clear();
        cal1.set(year, 0, 1);
        if (oldestYear == year) {
            // Gives the inclusive day number of the oldest beer within its year: an oldest beer on
            // the 32nd day gives 31 + 1 = 32.
            firstDrinkingDay = DateConverter.getEpochDays(oldestBeerDay.getDate()) - DateConverter.getEpochDays(cal1.getTime()) + 1;
            outputStats.mDrinkingStartDate = oldestBeerDay;
        } else {
            outputStats.mDrinkingStartDate = BeerDay.at(cal1.getTime());
        }

        // Counts drinking days up to today for the running year, or up to the year's last day for
        // a finished year. If drinking starts on day 32 of a finished 365-day year, this is 365 -
        // 32 + 1 = 334. For the running year on day 100 with start day 1, it is 100.
        if (year == now.getYear()) {
            cal1.clear();
            cal1.setTime(now.getDate());
            outputStats.mCurrentDrinkingYearBeerDay = cal1.get(Calendar.DAY_OF_YEAR) - firstDrinkingDay + 1;
        } else {
            outputStats.mCurrentDrinkingYearBeerDay = numberOfDaysInYear - firstDrinkingDay + 1;
        }
        outputStats.mMaxBeers = dbStats.getYearMaxBeersDay(year);
        outputStats.mAverage = outputStats.mVolume / (float) outputStats.mCurrentDrinkingYearBeerDay;
        // Years after the first recorded one use the database's yearly real average and get no
        // extrapolation. The first recorded year averages only from the oldest beer's midnight to
        // the next year's start, and scales its volume to a full year: 120 over 60 counted days in
        // a 366-day year gives 366 * 120 / 60 = 732.
        if (oldestYear < year) {
            outputStats.mRealAverage = dbStats.getYearRealAverageBeerVolume(year);
            outputStats.mWholeYearVolumeApprox = null;
        } else {
            outputStats.mRealAverage = dbStats.getIntervalRealAverageBeerVolume(DateConverter.getMidnight(oldestBeerDay), DateConverter.getYearStart(year + 1));
            outputStats.mWholeYearVolumeApprox = ((float) numberOfDaysInYear * outputStats.mVolume) / (float) outputStats.mCurrentDrinkingYearBeerDay;
        }

        // Dry days are counted days minus days with a drink. With 20 dry days out of 100 counted,
        // the no-dry percentage is 100 - 20 = 80.
        outputStats.mDryDays = outputStats.mCurrentDrinkingYearBeerDay - dbStats.getYearDrinkedDaysCount(year);
        outputStats.mNoDryDaysPercent = 100.f - (((float) outputStats.mDryDays) / (float) outputStats.mCurrentDrinkingYearBeerDay) * 100.f;

        return true;
    }

    /**
     * Builds this year's stats, last year's stats and their comparison as one cached unit. Either
     * year becomes null when it has no volume, and the comparison is then null as well.
     */
    private void loadGeneralBeerStats(Context context, BeerDay now, DBStatistics dbStats) {
        if (mGeneralBeerStats != null && mGeneralBeerStats.isValid(context)) {
            return;
        }

        mGeneralBeerStats = new GeneralBeerStats();

        int thisYear = now.getYear();
        mGeneralBeerStats.mThisYearBeerStats = new ThisYearBeerStats(thisYear);
        if (loadYearBeerStats(context, thisYear, now, dbStats, mGeneralBeerStats.mThisYearBeerStats)) {
            // Predicts the full year's volume linearly from the pace so far: 50 over 73 counted
            // days of a 365-day year predicts 365 * 50 / 73 = 250.
            mGeneralBeerStats.mThisYearBeerStats.mThisYearBeerVolumePrediction = (((float) Helper.getNumberOfDaysInYear(thisYear)) * mGeneralBeerStats.mThisYearBeerStats.getVolume()) / (float) mGeneralBeerStats.mThisYearBeerStats.getCurrentDrinkingYearBeerDay();
        } else {
            mGeneralBeerStats.mThisYearBeerStats = null;
        }

        mGeneralBeerStats.mLastYearBeerStats = new YearBeerStats(thisYear - 1);
        if (!loadYearBeerStats(context, thisYear - 1, now, dbStats, mGeneralBeerStats.mLastYearBeerStats)) {
            mGeneralBeerStats.mLastYearBeerStats = null;
        }

        // Compares at now, so last year is measured up to the matching calendar day.
        mGeneralBeerStats.mComparisonBeerStats = loadYearComparisonBeerStats(context, mGeneralBeerStats.mLastYearBeerStats, mGeneralBeerStats.mThisYearBeerStats, now, dbStats);

        mGeneralBeerStats.setValid();
    }

    /**
     * Checks the cache before creating the BeerDay and DBStatistics that a rebuild needs.
     */
    private void loadTotalBeerStats(Context context) {
        if (mTotalBeerStats != null && mTotalBeerStats.isValid(context)) {
            return;
        }

        BeerDay now = BeerDay.now(context);
        DBStatistics dbStats = new DBStatistics(context);

        loadTotalBeerStats(context, now, dbStats);
    }

    /**
     * Loads basic stats first because the day count, the average and the dry days all use
     * mCurrentDrinkingBeerDay. The result uses year 0 as its key. With zero counted days, the
     * average falls back to the total volume and the no-dry percentage to 100, so there is no
     * division by zero.
     */
    private void loadTotalBeerStats(Context context, BeerDay now, DBStatistics dbStats) {
        loadBasicStats(context, now, dbStats);
        mTotalBeerStats = new YearBeerStats(0);
        mTotalBeerStats.mVolume = dbStats.getTotalBeerVolume();
        mTotalBeerStats.mDrinkingStartDate = DateConverter.convertToBeerDay2(context, DBStatistics.getOldestBeerDate());
        mTotalBeerStats.mCurrentDrinkingYearBeerDay = mCurrentDrinkingBeerDay;
        mTotalBeerStats.mMaxBeers = dbStats.getMaxBeersDay();
        mTotalBeerStats.mAverage = (mCurrentDrinkingBeerDay == 0) ? mTotalBeerStats.mVolume : mTotalBeerStats.mVolume / (float) mCurrentDrinkingBeerDay;
        mTotalBeerStats.mRealAverage = dbStats.getRealAverageBeerVolume();
        mTotalBeerStats.mDryDays = mCurrentDrinkingBeerDay - dbStats.getDrinkedDaysCount();
        mTotalBeerStats.mNoDryDaysPercent = (mCurrentDrinkingBeerDay != 0) ? 100.f - (((float) mTotalBeerStats.mDryDays) / (float) mCurrentDrinkingBeerDay) * 100.f : 100.f;

        mTotalBeerStats.setValid();
    }

    /**
     * Measures the newer year against the older one at a chosen point. asOlderYearBeerDay is the
     * day of year of asOlderYearForDate, or the newer year's length when no date is given. The
     * method finds the newer-year day by which the older year's volume would be reached at the
     * newer pace. It also finds the older year's volume up to the matching day.
     */
    private YearComparisonBeerStats loadYearComparisonBeerStats(Context context,
                                                                YearBeerStats olderYearBeerStats,
                                                                YearBeerStats newerYearBeerStats,
                                                                BeerDay asOlderYearForDate,
                                                                DBStatistics dbStats) {
        if (newerYearBeerStats == null || olderYearBeerStats == null) {
            return null;
        }

        YearComparisonBeerStats comparisonBeerStats = new YearComparisonBeerStats();

        Calendar cal1 = Calendar.getInstance();
        int asOlderYearBeerDay;
        Date asOlderYearDate;
        // Maps the newer year's day of year to the same month and day in the older year. In a leap
        // newer year, 29 February has no counterpart, so both counters drop by one to the 28th.
        // From March on, the older day is one lower: 1 March is day 61 against day 60. When only
        // the older year is leap, March onward gets one day added.
        if (asOlderYearForDate != null) {
            cal1.setTime(asOlderYearForDate.getDate());
            asOlderYearBeerDay = cal1.get(Calendar.DAY_OF_YEAR);
            // Same calendar day expressed as day of the older year
            int olderYearDayOfYear = asOlderYearBeerDay;
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            if (gregorianCalendar.isLeapYear(newerYearBeerStats.year())) {
                int month = cal1.get(Calendar.MONTH);
                if (month == 1 && cal1.get(Calendar.DAY_OF_MONTH) == 29) {
                    // This day of comparison year does not exist
                    asOlderYearBeerDay--;
                    olderYearDayOfYear--;
                } else if (month > 1) {
                    olderYearDayOfYear--;
                }
            } else if (gregorianCalendar.isLeapYear(olderYearBeerStats.year())) {
                if (cal1.get(Calendar.MONTH) > 1) {
                    olderYearDayOfYear++;
                }
            }

            // Rebuilds the matching older-year date by adding the day offset to the first day of
            // the older year.
            cal1.clear();
            cal1.set(olderYearBeerStats.year(), 0, 1);
            cal1.add(Calendar.DAY_OF_YEAR, olderYearDayOfYear - 1);
            // cal2 copies only year, month and day, so asOlderYearDate carries the current time of
            // day from Calendar.getInstance.
            Calendar cal2 = Calendar.getInstance();
            cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH));
            asOlderYearDate = cal2.getTime();
        } else {
            asOlderYearBeerDay = Helper.getNumberOfDaysInYear(newerYearBeerStats.year());
            cal1.clear();
            cal1.set(newerYearBeerStats.year(), 0, 1);
            asOlderYearDate = cal1.getTime();
        }

        Date asOlderYearEnd = cal1.getTime();

        int oldestYear = BeerDay.fromDate(context, DBStatistics.getOldestBeerDate()).getYear();
        // Stays zero when the older year has no whole-year extrapolation; loadYearBeerStats
        // provides one only up to the first recorded year.
        float olderYearBeersApprox = 0.f;
        if (olderYearBeerStats.getWholeYearVolumeApprox() != null) {
            olderYearBeersApprox = olderYearBeerStats.getWholeYearVolumeApprox();
        }
        // Skipped when the newer year has no volume, which would otherwise divide by zero; both
        // results stay null then. Otherwise the index is asOlderYearBeerDay scaled by older over
        // newer volume: day 100, older 300 and newer 200 give round(100 * 300 / 200) = 150. The
        // first recorded year uses its whole-year extrapolation in place of its volume.
        if (newerYearBeerStats.getVolume() > 0) {
            if (oldestYear == olderYearBeerStats.year()) {
                comparisonBeerStats.mAsOlderYearBeerDayIndex = Math.round((asOlderYearBeerDay * olderYearBeersApprox) / newerYearBeerStats.getVolume());
            } else {
                comparisonBeerStats.mAsOlderYearBeerDayIndex = Math.round((asOlderYearBeerDay * olderYearBeerStats.getVolume()) / newerYearBeerStats.getVolume());
            }
            // An index beyond the chosen day is turned into a date by counting from the newer
            // year's first day, so index 150 gives its 150th day. Otherwise the database is asked
            // for the newer-year day matching the older year's volume, and null is kept when it
            // finds none.
            if (comparisonBeerStats.mAsOlderYearBeerDayIndex > asOlderYearBeerDay) {
                // Extrapolating to past. Do not know date!
                cal1.clear();
                cal1.set(newerYearBeerStats.year(), 0, 1);
                // Zero based current beer day
                cal1.add(Calendar.DAY_OF_YEAR, comparisonBeerStats.mAsOlderYearBeerDayIndex - 1);
                comparisonBeerStats.mAsOlderYearDate = cal1.getTime();
            } else {
                BeerDay asOlderYearBeerDayWithVolume = dbStats.getYearDateWithVolumeSum(newerYearBeerStats.year(), olderYearBeerStats.getVolume());
                comparisonBeerStats.mAsOlderYearDate = (asOlderYearBeerDayWithVolume != null) ? asOlderYearBeerDayWithVolume.getDate() : null;
            }
        } else {
            comparisonBeerStats.mAsOlderYearBeerDayIndex = null;
            comparisonBeerStats.mAsOlderYearDate = null;
        }
        // For the first recorded year, the volume at this point is prorated from its whole-year
        // extrapolation: day 100 of a 365-day year with an extrapolated 365 gives 100. Other years
        // read the actual volume from their drinking start up to the matching older-year date.
        if (oldestYear == olderYearBeerStats.year()) {
            comparisonBeerStats.mOlderYearThisTimeBeerVolume = (asOlderYearBeerDay * olderYearBeersApprox) / Helper.getNumberOfDaysInYear(olderYearBeerStats.year());
        } else {
            comparisonBeerStats.mOlderYearThisTimeBeerVolume = dbStats.getDateIntervalBeerVolume(olderYearBeerStats.getDrinkingStartDate(), BeerDay.fromDate(context, asOlderYearDate));
        }
        // Difference and percentage are relative to the older year: newer 120 against older 100
        // gives a difference of 20 and 20 percent. The percentage is null when the older volume is
        // zero.
        comparisonBeerStats.mThisTimeVolumeDiff = newerYearBeerStats.getVolume() - comparisonBeerStats.mOlderYearThisTimeBeerVolume;
        comparisonBeerStats.mProductivityPercent = (comparisonBeerStats.mOlderYearThisTimeBeerVolume != 0.f) ? (comparisonBeerStats.mThisTimeVolumeDiff / comparisonBeerStats.mOlderYearThisTimeBeerVolume) * 100.f : null;

        return comparisonBeerStats;
    }

    /**
     * Rebuilds the cached pub stats when the stamp is stale or another pub id is requested. It
     * does not call setValid; its callers stamp the object. Basic stats are loaded first for the
     * this-year ratio, and getTotalBeerStats may itself load the total stats for the all-time
     * ratio.
     */
    private void loadPubStats(Context context, BeerDay now, IPub pub) {
        if (mPubBeerStats != null && mPubBeerStats.isValid(context, pub.getID())) {
            return;
        }

        DBStatistics dbStats = new DBStatistics(context);

        loadBasicStats(context, now, dbStats);

        mPubBeerStats = new PubBeerStats(pub.getID());

        int pubsThisYear = now.getYear();

        mPubBeerStats.mThisYearVolume = dbStats.getThisYearPubBeerVolume(pub);
        mPubBeerStats.mLastYearVolume = dbStats.getYearPubBeerVolume(pubsThisYear - 1, pub);
        mPubBeerStats.mVolume = dbStats.getPubBeerVolume(pub);

        float thisYearBeerVolume = getThisYearBeerVolume(context);
        // Each ratio is the pub's share of the matching total, or 0 when that total is zero: 30 of
        // 120 gives 0.25. The last-year ratio divides by the previous year's total volume.
        mPubBeerStats.mThisYearRatio = (thisYearBeerVolume != 0) ? mPubBeerStats.mThisYearVolume / thisYearBeerVolume : 0.f;
        float totalThisYearVolume = dbStats.getYearBeerVolume(pubsThisYear - 1);
        mPubBeerStats.mLastYearRatio = (totalThisYearVolume != 0) ? mPubBeerStats.mLastYearVolume / totalThisYearVolume : 0.f;
        float totalVolume = getTotalBeerStats(context).getVolume();
        mPubBeerStats.mRatio = (totalVolume != 0) ? mPubBeerStats.mVolume / totalVolume : 0.f;

        // Pairs the first and last visit dates with the volume drunk in this pub on that beer day.
        // Either pair is null when the query returns no date.
        Date firstBeerPubDate = DBStatistics.getFirstBeerDateInPub(pub);
        if (firstBeerPubDate != null) {
            float volume = dbStats.getDatePubBeerVolume(BeerDay.fromDate(context, firstBeerPubDate), pub);
            mPubBeerStats.mFirstVisit = new DBStatistics.DateVolumePair(firstBeerPubDate, volume);
        } else {
            mPubBeerStats.mFirstVisit = null;
        }

        Date lastVisitDate = dbStats.getLastVisitDateInPub(pub);
        if (lastVisitDate != null) {
            float volume = dbStats.getDatePubBeerVolume(BeerDay.fromDate(context, lastVisitDate), pub);
            mPubBeerStats.mLastVisit = new DBStatistics.DateVolumePair(lastVisitDate, volume);
        } else {
            mPubBeerStats.mLastVisit = null;
        }

        mPubBeerStats.mVisitCount = dbStats.getPubVisitCount(pub);
        mPubBeerStats.mThisYearVisitCount = dbStats.getYearPubVisitCount(pubsThisYear, pub);
        mPubBeerStats.mLastYearVisitCount = dbStats.getYearPubVisitCount(pubsThisYear - 1, pub);
    }

    /**
     * Year 0 reads the all-time lists and leaves the virgin pubs list null. Any other year reads
     * that year's lists and its virgin pubs. The result is stamped here.
     */
    private void loadPubsStats(Context context, int year) {
        if (mPubsStats != null && mPubsStats.isValid(context, year)) {
            return;
        }

        mPubsStats = new PubsStats(year);

        DBStatistics dbStats = new DBStatistics(context);

        if (year == 0) {
            mPubsStats.mPubTopList = dbStats.getPubTopList();
            mPubsStats.mWeekDaysBeerCounts = dbStats.getWeekDaysBeerCount();
            mPubsStats.mWeekDaysBeerVisits = dbStats.getWeekDaysVisits();
            mPubsStats.mVirginPubs = null;
        } else {
            mPubsStats.mPubTopList = dbStats.getYearPubTopList(year);
            mPubsStats.mWeekDaysBeerCounts = dbStats.getYearWeekDaysBeerCount(year);
            mPubsStats.mWeekDaysBeerVisits = dbStats.getYearWeekDaysVisits(year);
            mPubsStats.mVirginPubs = dbStats.getYearVirginPubs(year);
        }

        mPubsStats.setValid();
    }

    /**
     * Rebuilds when the stamp is stale or another drink description is requested. As with pubs,
     * the calling getters set the stamp. Ratios use the same zero guards as loadPubStats.
     */
    private void loadOneDrinkDetailsStats(Context context, BeerDay now, IDrinkDetails drinkDetails) {
        if (mOneDrinkDetailsStats != null && mOneDrinkDetailsStats.isValid(context, drinkDetails.getDrinkDesc())) {
            return;
        }

        DBStatistics dbStats = new DBStatistics(context);

        loadBasicStats(context, now, dbStats);

        mOneDrinkDetailsStats = new OneDrinkDetailsStats(drinkDetails.getDrinkDesc());

        int beersThisYear = now.getYear();
        mOneDrinkDetailsStats.mThisYearVolume = dbStats.getYearDrinkDetailsVolume(beersThisYear, drinkDetails);
        mOneDrinkDetailsStats.mLastYearVolume = dbStats.getYearDrinkDetailsVolume(beersThisYear - 1, drinkDetails);
        mOneDrinkDetailsStats.mVolume = dbStats.getDrinkDetailsVolume(drinkDetails);

        float totalThisYearVolume = getThisYearBeerVolume(context);
        mOneDrinkDetailsStats.mThisYearRatio = (totalThisYearVolume != 0) ? mOneDrinkDetailsStats.mThisYearVolume / totalThisYearVolume : 0.f;
        float totalLastYearVolume = dbStats.getYearBeerVolume(beersThisYear - 1);
        mOneDrinkDetailsStats.mLastYearRatio = (totalLastYearVolume != 0) ? mOneDrinkDetailsStats.mLastYearVolume / totalLastYearVolume : 0.f;
        float totalVolume = getTotalBeerStats(context).getVolume();
        mOneDrinkDetailsStats.mRatio = (totalVolume != 0) ? mOneDrinkDetailsStats.mVolume / totalVolume : 0.f;

        mOneDrinkDetailsStats.mFirstDate = dbStats.getDrinkDetailsFirstDatePub(drinkDetails);
        mOneDrinkDetailsStats.mLastDate = dbStats.getDrinkDetailsLastDatePub(drinkDetails);
    }

    /**
     * Fills all-time (year 0) or single-year results. halfOnHalf picks between the
     * drink-description and beer-details variants of the unique count and of the details top list,
     * and is passed through to the grade top list. Virgin drinks are read only for a single year.
     * The callers stamp the result.
     */
    private void loadAllBeerDetailsStats(Context context, int year, boolean halfOnHalf) {
        if (mAllBeerDetailsStats != null && mAllBeerDetailsStats.isValid(context, year, halfOnHalf)) {
            return;
        }

        mAllBeerDetailsStats = new AllBeerDetailsStats(year, halfOnHalf);

        DBStatistics dbStats = new DBStatistics(context);

        if (year == 0) {
            mAllBeerDetailsStats.mUniqueBeerDetailsCount = halfOnHalf ? dbStats.getNumberOfUniqueDrinkDesc() : dbStats.getNumberOfUniqueBeerDetails();
            mAllBeerDetailsStats.mUniqueBreweriesCount = dbStats.getNumberOfUniqueBreweries();
            mAllBeerDetailsStats.mGradeTopList = dbStats.getGradeVolumeTopList(null, halfOnHalf);
            mAllBeerDetailsStats.mDrinkDetailsTopList = halfOnHalf ? dbStats.getDrinkDetailsTopList() : dbStats.getBeerDetailsTopList();
            mAllBeerDetailsStats.mBreweryTopList = dbStats.getBreweryVolumeTopList();
            mAllBeerDetailsStats.mVolume = dbStats.getTotalBeerVolume();
            mAllBeerDetailsStats.mVirginDrinks = null;
        } else {
            mAllBeerDetailsStats.mUniqueBeerDetailsCount = halfOnHalf ? dbStats.getYearNumberOfUniqueDrinkDesc(year) : dbStats.getYearNumberOfUniqueBeerDetails(year);
            mAllBeerDetailsStats.mUniqueBreweriesCount = dbStats.getYearNumberOfUniqueBreweries(year);
            mAllBeerDetailsStats.mGradeTopList = dbStats.getYearGradeVolumeTopList(year, null, halfOnHalf);
            mAllBeerDetailsStats.mDrinkDetailsTopList = halfOnHalf ? dbStats.getYearDrinkDetailsTopList(year) : dbStats.getYearBeerDetailsTopList(year);
            mAllBeerDetailsStats.mBreweryTopList = dbStats.getYearBreweryVolumeTopList(year);
            mAllBeerDetailsStats.mVolume = dbStats.getYearBeerVolume(year);
            mAllBeerDetailsStats.mVirginDrinks = halfOnHalf ? dbStats.getYearVirginDrinks(year) : dbStats.getYearVirginBeerDetails(year);
        }
    }

    /**
     * Builds a centred moving average of daily volumes for one year, with a window of scale days.
     * Days missing from the database count as zero, and only points dated within the requested
     * year are returned. It runs in three phases: a warm-up with growing windows, a full sliding
     * window, and a wind-down with shrinking windows, so days near the edges still get an average.
     */
    private List<DBStatistics.DateVolumePair> loadMovingAvgBeersList(Context context, int year, int scale) {
        // An even scale has no middle day, so it is rejected.
        if (scale % 2 == 0) {
            throw new InternalError("Scale must be odd");
        }

        // Start of the day that holds the oldest beer, the earliest possible start of the range.
        Date date = DateConverter.getMidnight(DBStatistics.getOldestBeerDate());

        Date now = DateConverter.getNextMidnight(new Date());

        Calendar calendar = Calendar.getInstance();

        // The year is widened by half of the scale on both sides, limited by the oldest beer and by today
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Integer division makes -scale / 2 equal to -7 for scale 15. The start is therefore 7
        // days before the year's first day, unless the oldest beer's midnight is later.
        calendar.add(Calendar.DAY_OF_YEAR, -scale / 2);
        BeerDay startDateBeerDay = BeerDay.at(date.after(calendar.getTime()) ? date : calendar.getTime());

        calendar.clear();
        calendar.set(Calendar.YEAR, year + 1);
        // The end is 7 days after the next year's first day for scale 15, or the next midnight
        // after now when that comes first.
        calendar.add(Calendar.DAY_OF_YEAR, scale / 2);
        BeerDay endDateBeerDay = BeerDay.at(now.before(calendar.getTime()) ? now : calendar.getTime());

        DBStatistics dbStats = new DBStatistics(context);
        // The walk below treats these records as ordered by ascending day, with getDay compared
        // directly to DateConverter epoch days. Days without records are absent from the list
        // rather than stored as zero.
        List<DBStatistics.DateDayVolume> beerInfo = dbStats.getDateBeersList(startDateBeerDay, endDateBeerDay);

        List<DBStatistics.DateVolumePair> movingAvgBeerInfo = new ArrayList<>();

        // With no records the result is an empty list; this return also keeps beerInfo.get(0) in
        // the loop from failing.
        if (beerInfo.size() == 0) {
            return movingAvgBeerInfo;
        }

        // Circular buffer of the last scale daily volumes. currentAverage holds their running sum,
        // not an average, until it is divided.
        float[] cycleBuffer = new float[scale];

        calendar.setTime(startDateBeerDay.getDate());

        int startDateEpochDays = DateConverter.getEpochDays(startDateBeerDay.getDate());
        // The end becomes inclusive: the processed range stops one epoch day before
        // endDateBeerDay.
        int endDateEpochDays = DateConverter.getEpochDays(endDateBeerDay.getDate()) - 1;

        // Makes the number of processed days odd by starting one day earlier and moving the output
        // calendar back with it: an odd span of 21 becomes 22, so 23 days are processed.
        if ((endDateEpochDays - startDateEpochDays) % 2 == 1) {
            startDateEpochDays--;
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }

        int infoIndex = 0;
        long beerEpochDay = -1;
        float currentAverage = 0.f;
        int cycleBufferIndex = 0;

        int filledCycleBuffer = 0;
        int epochDay = startDateEpochDays;
        // endMovingAvgEpochDays ends the warm-up after the first scale days. beyondInfoEpochDays
        // is the wind-down length, capped at scale.
        int endMovingAvgEpochDays = startDateEpochDays + scale;
        int beyondInfoEpochDays = endDateEpochDays - startDateEpochDays;
        beyondInfoEpochDays = Math.min(beyondInfoEpochDays, scale);
        // Runs once per epoch day in the range, whether or not that day has a record.
        for (; epochDay<= endDateEpochDays; epochDay++) {
            // Initially there was nothing, so find out first day index
            if (beerEpochDay == -1)
                beerEpochDay = beerInfo.get(0).getDay();

            DBStatistics.DateDayVolume dateDayVolume = null;
            // When the current day has a record, the loop takes it and looks ahead to the next
            // record's day. After the last record, the look-ahead is set to 0 to mark that none
            // remain.
            if (beerEpochDay == epochDay) {  // Skip possible holes
                dateDayVolume = beerInfo.get(infoIndex);
                infoIndex++;
                // Looking beyond array OR beerDay is last one
                if (infoIndex < beerInfo.size()) {
                    beerEpochDay = beerInfo.get(infoIndex).getDay();
                } else {
                    beerEpochDay = 0;
                }
            }

            float dateBeers = (dateDayVolume != null) ? dateDayVolume.getVolume() : 0.f;

            // In the warm-up the buffer grows one day at a time, and a point is emitted after
            // every odd fill count (1, 3, 5 up to 15). Each point is the mean of the days so far,
            // dated at their middle day. With scale 15 this emits 8 points, leaving the output
            // calendar 8 days after the start, at the middle of the first full window.
            if (epochDay < endMovingAvgEpochDays) {
                cycleBuffer[filledCycleBuffer] = dateBeers;
                filledCycleBuffer++;

                currentAverage += dateBeers;
                if (filledCycleBuffer % 2 == 1) {
                    if (calendar.get(Calendar.YEAR) == year) {
                        movingAvgBeerInfo.add(new DBStatistics.DateVolumePair(calendar.getTime(), currentAverage / (float) filledCycleBuffer));
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                continue;
            }
            // In the full window, the loop drops the oldest day at cycleBufferIndex, adds the new
            // day and emits the mean of scale days dated at the window's middle. cycleBufferIndex
            // starts at 0, where the warm-up wrote the first value.
            currentAverage -= cycleBuffer[cycleBufferIndex];
            currentAverage += dateBeers;
            cycleBuffer[cycleBufferIndex] = dateBeers;
            cycleBufferIndex = (cycleBufferIndex + 1) % scale;
            // Points outside the requested year still feed the sums but are not added, while the
            // calendar keeps advancing.
            if (calendar.get(Calendar.YEAR) == year) {
                movingAvgBeerInfo.add(new DBStatistics.DateVolumePair(calendar.getTime(), currentAverage / (float) scale));
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Winds down past the last processed day. Each step drops the oldest value, and every
        // second step emits the mean of the values left. With scale 15, step 1 leaves 13 values
        // and divides by 15 - 1 - 1 = 13, step 3 divides by 11, and so on down to step 13, which
        // divides by 1, mirroring the warm-up.
        for (int i = 0; i < beyondInfoEpochDays; i++) {
            currentAverage -= cycleBuffer[cycleBufferIndex];
            cycleBuffer[cycleBufferIndex] = 0;

            cycleBufferIndex = (cycleBufferIndex + 1) % scale;

            if (i % 2 == 1) {
                int nextScale = beyondInfoEpochDays - i - 1;
                if (nextScale < 1) {
                    nextScale = 1;
                }
                if (calendar.get(Calendar.YEAR) == year) {
                    movingAvgBeerInfo.add(new DBStatistics.DateVolumePair(calendar.getTime(), currentAverage / (float) nextScale));
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        return movingAvgBeerInfo;
    }

    /**
     * Produces ten consecutive daily pairs from a fixed start day with volumes 0 through 9.
     * cal.set without clear keeps the current time of day.
     */
    private List<DBStatistics.DateVolumePair> generateTestBeers() {
        List<DBStatistics.DateVolumePair> testBeers = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.set(2020, 0, 1);
        for (int i=0; i<10; i++) {
            testBeers.add(new DBStatistics.DateVolumePair(cal.getTime(), i));
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        return testBeers;
    }

    /**
     * Year 0 builds all-time stats and any other year builds that year's. The result is stamped
     * here and replaces the previously cached year.
     */
    private void loadYearPersonalStats(Context context, int year) {
        if (mYearPersonalStats != null && mYearPersonalStats.isValid(context, year)) {
            return;
        }

        if (year != 0) {
            mYearPersonalStats = loadGivenYearPersonalStats(context, year);
        } else {
            mYearPersonalStats = loadAllYearsPersonalStats(context);
        }

        mYearPersonalStats.setValid();
    }

    /**
     * Searches for dry days only within the year's possible drinking range. The range starts at
     * the oldest beer's beer day in the first recorded year, or at the year's first day otherwise.
     * It ends at now for the running year, or at the year's last day otherwise.
     */
    private YearPersonalStats loadGivenYearPersonalStats(Context context, int year) {
        YearPersonalStats yearPersonalStats = new YearPersonalStats(year);

        DBStatistics dbStats = new DBStatistics(context);

        BeerDay oldestBeerDay;
        if (getOldestBeerYear(context) == year) {
            oldestBeerDay = DateConverter.convertToBeerDay2(context, DBStatistics.getOldestBeerDate());
        } else {
            Calendar calendar = Calendar.getInstance();
            // set() without clear() keeps the current time of day on the chosen date.
            calendar.set(year, 0, 1);
            oldestBeerDay = BeerDay.at(calendar.getTime());
        }

        Date youngestBeerDate;
        if (year == new BeerDay(context).getYear()) {
            youngestBeerDate = new Date();
        } else {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(year, 11, 31);
            youngestBeerDate = calendar2.getTime();
        }

        yearPersonalStats.mBreweryCount = dbStats.getYearNumberOfUniqueDrinkDesc(year);
        yearPersonalStats.mPubCount = dbStats.getYearNumberOfUniquePubs(year);
        // Longest run without drinks in that range; its start is left null when the run has length
        // 0.
        DBStatistics.BeerDayVolumePair dryPeriod = dbStats.getYearLongestDryDaysPeriod(year, oldestBeerDay.getDate(), youngestBeerDate);
        yearPersonalStats.mDryPeriod = (int) dryPeriod.getVolume();
        yearPersonalStats.mDryPeriodStart = (yearPersonalStats.mDryPeriod > 0) ? dryPeriod.getBeerDay() : null;
        DBStatistics.BeerDayVolumePair wetPeriod = dbStats.getYearLongestWetDaysPeriod(year);
        // A missing wet period leaves mWetPeriod at the int default 0 of the new object and sets
        // the start to null.
        if (wetPeriod != null) {
            yearPersonalStats.mWetPeriod = (int) wetPeriod.getVolume();
            yearPersonalStats.mWetPeriodStart = (yearPersonalStats.mWetPeriod > 0) ? wetPeriod.getBeerDay() : null;
        } else {
            yearPersonalStats.mWetPeriodStart = null;
        }
        yearPersonalStats.mTop5 = dbStats.getYearPersonalTopList(year, 5);
        yearPersonalStats.mPubVisits = dbStats.getYearAllPubsVisitCount(year);
        yearPersonalStats.mBottlesCount = dbStats.getYearBottlesCount(year);

        return yearPersonalStats;
    }

    /**
     * In the all-time variant, dry periods are searched from the oldest beer date to now. Unlike
     * the yearly variant, the dry-period start is kept even when the length is 0, and a missing
     * wet period is set explicitly to 0 and null.
     */
    private YearPersonalStats loadAllYearsPersonalStats(Context context) {
        YearPersonalStats yearPersonalStats = new YearPersonalStats(0);

        DBStatistics dbStats = new DBStatistics(context);

        Date youngestBeerDate = new Date();

        yearPersonalStats.mBreweryCount = dbStats.getNumberOfUniqueDrinkDesc();
        yearPersonalStats.mPubCount = dbStats.getNumberOfUniquePubs();
        DBStatistics.BeerDayVolumePair dryPeriod = dbStats.getLongestDryDaysPeriod(DBStatistics.getOldestBeerDate(), youngestBeerDate);
        yearPersonalStats.mDryPeriod = (int) dryPeriod.getVolume();
        yearPersonalStats.mDryPeriodStart = dryPeriod.getBeerDay();
        DBStatistics.BeerDayVolumePair wetPeriod = dbStats.getLongestWetDaysPeriod();
        if (wetPeriod != null) {
            yearPersonalStats.mWetPeriod = (int) wetPeriod.getVolume();
            yearPersonalStats.mWetPeriodStart = wetPeriod.getBeerDay();
        } else {
            yearPersonalStats.mWetPeriod = 0;
            yearPersonalStats.mWetPeriodStart = null;
        }
        yearPersonalStats.mTop5 = dbStats.getPersonalTopList(5);
        yearPersonalStats.mPubVisits = dbStats.getAllPubsVisitCount();
        yearPersonalStats.mBottlesCount = dbStats.getBottlesCount();

        return yearPersonalStats;
    }

    /**
     * Same cache and stamping pattern as loadYearPersonalStats, keyed by year, with 0 meaning all
     * time.
     */
    private void loadPersonalPubsStats(Context context, int year) {
        if (mPersonalPubsStats != null && mPersonalPubsStats.isValid(context, year)) {
            return;
        }

        if (year != 0) {
            mPersonalPubsStats = loadYearPersonalPubsStats(context, year);
        } else {
            mPersonalPubsStats = loadTotalPersonalPubsStats(context);
        }
        mPersonalPubsStats.setValid();
    }

    /**
     * Same pattern again for breweries; one result is cached, keyed by year.
     */
    private void loadPersonalBreweriesStats(Context context, int year) {
        if (mPersonalBreweriesStats != null && mPersonalBreweriesStats.isValid(context, year)) {
            return;
        }

        if (year != 0) {
            mPersonalBreweriesStats = loadYearPersonalBreweriesStats(context, year);
        } else {
            mPersonalBreweriesStats = loadTotalPersonalBreweriesStats(context);
        }
        mPersonalBreweriesStats.setValid();
    }

    /**
     * Previous-year figures are read only for years after the oldest recorded year; for earlier
     * years they stay null, since the previous year has no records. The pubs share is null when
     * the year's volume is zero or less, avoiding a division by zero; otherwise 40 of 160 gives
     * 0.25.
     */
    private PersonalPubsStats loadYearPersonalPubsStats(Context context, int year) {
        PersonalPubsStats personalPubsStats = new PersonalPubsStats(year);

        DBStatistics dbStats = new DBStatistics(context);
        personalPubsStats.mVisits = dbStats.getYearAllPubsVisitCount(year);
        personalPubsStats.mUniquePubs = dbStats.getYearNumberOfUniquePubs(year);
        personalPubsStats.mPubTopList = dbStats.getYearPubTopList(year);
        if (year > getOldestBeerYear(context)) {
            personalPubsStats.mLastYearVisits = dbStats.getYearAllPubsVisitCount(year - 1);
            personalPubsStats.mLastYearUniquePubs = dbStats.getYearNumberOfUniquePubs(year - 1);
        } else {
            personalPubsStats.mLastYearVisits = null;
            personalPubsStats.mLastYearUniquePubs = null;
        }
        personalPubsStats.mPubsVolume = dbStats.getYearPubsBeerCount(year);
        float yearBeerVolume = dbStats.getYearBeerVolume(year);
        if (yearBeerVolume > 0) {
            personalPubsStats.mPubsVolumeRatio = personalPubsStats.mPubsVolume / yearBeerVolume;
        } else {
            personalPubsStats.mPubsVolumeRatio = null;
        }

        personalPubsStats.mNewPubs = dbStats.getYearVirginPubsCount(year);
        personalPubsStats.mPubTypeTopList = dbStats.getYearPubTypeTopList(year);

        return personalPubsStats;
    }

    /**
     * In the all-time variant, last-year and new-pub figures are null. The share divides by the
     * total from getTotalBeerStats, which may load or refresh the cached total stats as a side
     * effect.
     */
    private PersonalPubsStats loadTotalPersonalPubsStats(Context context) {
        PersonalPubsStats personalPubsStats = new PersonalPubsStats(0);

        DBStatistics dbStats = new DBStatistics(context);
        personalPubsStats.mVisits = dbStats.getAllPubsVisitCount();
        personalPubsStats.mUniquePubs = dbStats.getNumberOfUniquePubs();
        personalPubsStats.mPubTopList = dbStats.getPubTopList();
        personalPubsStats.mLastYearUniquePubs = null;
        personalPubsStats.mLastYearVisits = null;
        personalPubsStats.mPubsVolume = dbStats.getPubsBeerCount();
        float volume = getTotalBeerStats(context).getVolume();
        if (volume > 0) {
            personalPubsStats.mPubsVolumeRatio = personalPubsStats.mPubsVolume / volume;
        } else {
            personalPubsStats.mPubsVolumeRatio = null;
        }
        personalPubsStats.mNewPubs = null;
        personalPubsStats.mPubTypeTopList = dbStats.getPubTypeTopList();

        return personalPubsStats;
    }

    /**
     * Brand counts come from the drink-description queries and brewery counts from the brewery
     * queries. The last-year brand count follows the same oldest-year rule as
     * loadYearPersonalPubsStats. The grade list is requested with halfOnHalf set to true.
     */
    private PersonalBreweriesStats loadYearPersonalBreweriesStats(Context context, int year) {
        PersonalBreweriesStats personalBreweriesStats = new PersonalBreweriesStats(year);

        DBStatistics dbStats = new DBStatistics(context);
        personalBreweriesStats.mBeerCount = dbStats.getYearBeerVolume(year);
        personalBreweriesStats.mUniqueBrands = dbStats.getYearNumberOfUniqueDrinkDesc(year);
        personalBreweriesStats.mUniqueBreweries = dbStats.getYearNumberOfUniqueBreweries(year);

        personalBreweriesStats.mNewBrands = dbStats.getYearVirginBreweriesCount(year);
        if (year > getOldestBeerYear(context)) {
            personalBreweriesStats.mLastYearUniqueBrands = dbStats.getYearNumberOfUniqueDrinkDesc(year - 1);
        } else {
            personalBreweriesStats.mLastYearUniqueBrands = null;
        }
        personalBreweriesStats.mDetailsTopList = dbStats.getYearDrinkDetailsTopList(year);
        personalBreweriesStats.mGradesTopList = dbStats.getYearGradeVolumeTopList(year, null, true);

        return personalBreweriesStats;
    }

    /**
     * All-time variant: the year-relative counts are set to null and the all-time queries replace
     * the per-year ones.
     */
    private PersonalBreweriesStats loadTotalPersonalBreweriesStats(Context context) {
        PersonalBreweriesStats personalBreweriesStats = new PersonalBreweriesStats(0);

        DBStatistics dbStats = new DBStatistics(context);
        personalBreweriesStats.mBeerCount = dbStats.getTotalBeerVolume();
        personalBreweriesStats.mUniqueBrands = dbStats.getNumberOfUniqueDrinkDesc();
        personalBreweriesStats.mUniqueBreweries = dbStats.getNumberOfUniqueBreweries();

        personalBreweriesStats.mLastYearUniqueBrands = null;
        personalBreweriesStats.mNewBrands = null;
        personalBreweriesStats.mDetailsTopList = dbStats.getDrinkDetailsTopList();
        personalBreweriesStats.mGradesTopList = dbStats.getGradeVolumeTopList(null, true);

        return personalBreweriesStats;
    }

    /**
     * Base for cached result objects. The stamp starts at the epoch, so a new object is stale
     * until setValid, and isValid applies the engine's daily threshold.
     */
    private static class StatsClass {
        private Date mValidityDate;

        protected StatsClass() {
            mValidityDate = new Date(0);
        }

        boolean isValid(Context context) {
            return StatsEngine.isValid(context, mValidityDate);
        }

        void setValid() {
            mValidityDate = new Date();
        }
    }

    /**
     * Adds the year key. isValid requires both the same year and a fresh stamp, so a request for
     * another year rebuilds the cached object.
     */
    private static class YearStatsClass extends StatsClass {
        private final int mYear;

        protected YearStatsClass(int year) {
            mYear = year;
        }

        public int year() { return mYear; }

        boolean isValid(Context context, int year) {
            return mYear == year && super.isValid(context);
        }
    }

    /**
     * Result of loadYearComparisonBeerStats. The boxed fields are null when a value cannot be
     * computed: the percentage when the older volume is zero, and the index and date when the
     * newer volume is zero or no matching day is found.
     */
    public static class YearComparisonBeerStats extends StatsClass {
        private float mOlderYearThisTimeBeerVolume;
        private float mThisTimeVolumeDiff;
        private Float mProductivityPercent;
        private Integer mAsOlderYearBeerDayIndex;
        private Date mAsOlderYearDate;

        public float getOlderYearThisTimeBeerVolume() {
            return mOlderYearThisTimeBeerVolume;
        }

        public Integer getAsOlderYearBeerDayIndex() {
            return mAsOlderYearBeerDayIndex;
        }

        public Date getAsOlderYearDate() {
            return mAsOlderYearDate;
        }

        public float getThisTimeVolumeDiff() {
            return mThisTimeVolumeDiff;
        }

        public Float getProductivityPercent() {
            return mProductivityPercent;
        }
    }

    /**
     * Per-year totals filled by loadYearBeerStats, or by loadTotalBeerStats with year 0 for all
     * time. mCurrentDrinkingYearBeerDay is the day count that the average and the dry-day figures
     * divide by. mWholeYearVolumeApprox is set only when the year is not later than the oldest
     * recorded year.
     */
    public static class YearBeerStats extends YearStatsClass {
        private float mVolume;
        private BeerDay mDrinkingStartDate;
        private int mCurrentDrinkingYearBeerDay;
        private DBStatistics.DateVolumePair mMaxBeers;
        private float mAverage;
        private float mRealAverage;
        private int mDryDays;
        private float mNoDryDaysPercent;
        private Float mWholeYearVolumeApprox;

        protected YearBeerStats(int year) {
            super(year);
        }

        public float getVolume() {
            return mVolume;
        }

        public BeerDay getDrinkingStartDate() {
            return mDrinkingStartDate;
        }

        public int getCurrentDrinkingYearBeerDay() {
            return mCurrentDrinkingYearBeerDay;
        }

        public DBStatistics.DateVolumePair getMaxBeers() {
            return mMaxBeers;
        }

        public float getAverage() {
            return mAverage;
        }

        public float getRealAverage() {
            return mRealAverage;
        }

        public int getDryDays() {
            return mDryDays;
        }

        public float getNoDryDaysPercent() {
            return mNoDryDaysPercent;
        }

        public Float getWholeYearVolumeApprox() {
            return mWholeYearVolumeApprox;
        }
    }

    /**
     * Running-year stats plus the full-year prediction that loadGeneralBeerStats sets.
     */
    public static class ThisYearBeerStats extends YearBeerStats {
        private float mThisYearBeerVolumePrediction;

        protected ThisYearBeerStats(int year) {
            super(year);
        }

        public float getThisYearBeerVolumePrediction() {
            return mThisYearBeerVolumePrediction;
        }
    }

    /**
     * Any of the three parts may be null: a year without volume, or a comparison missing either
     * year.
     */
    public static class GeneralBeerStats extends StatsClass {
        private ThisYearBeerStats mThisYearBeerStats;
        private YearBeerStats mLastYearBeerStats;
        private YearComparisonBeerStats mComparisonBeerStats;

        public ThisYearBeerStats thisYear() {
            return mThisYearBeerStats;
        }

        public YearBeerStats lastYear() {
            return mLastYearBeerStats;
        }

        public YearComparisonBeerStats comparison() {
            return mComparisonBeerStats;
        }
    }

    /**
     * Keyed by pub id. The six week-day arrays stay null unless getFullPubStats has filled them.
     */
    public static class PubBeerStats extends StatsClass {
        private final long mPubID;
        private float mThisYearVolume;
        private float mLastYearVolume;
        private float mVolume;
        private float mThisYearRatio;
        private float mLastYearRatio;
        private float mRatio;
        private DBStatistics.DateVolumePair mFirstVisit;
        private DBStatistics.DateVolumePair mLastVisit;
        private int mThisYearVisitCount;
        private int mLastYearVisitCount;
        private int mVisitCount;
        private float[] mThisYearWeekDaysBeerCounts;
        private float[] mLastYearWeekDaysBeerCounts;
        private float[] mTotalWeekDaysBeerCounts;
        private int[] mThisYearWeekDaysBeerVisits;
        private int[] mLastYearWeekDaysBeerVisits;
        private int[] mTotalWeekDaysBeerVisits;

        public long getID() {
            return mPubID;
        }

        public float getThisYearVolume() {
            return mThisYearVolume;
        }

        public float getLastYearVolume() {
            return mLastYearVolume;
        }

        public float getVolume() {
            return mVolume;
        }

        public float getThisYearRatio() {
            return mThisYearRatio;
        }

        public float getLastYearRatio() {
            return mLastYearRatio;
        }

        public float getRatio() {
            return mRatio;
        }

        public DBStatistics.DateVolumePair getFirstVisit() {
            return mFirstVisit;
        }

        public DBStatistics.DateVolumePair getLastVisit() {
            return mLastVisit;
        }

        public int getThisYearVisitCount() {
            return mThisYearVisitCount;
        }

        public int getLastYearVisitCount() {
            return mLastYearVisitCount;
        }

        public int getVisitCount() {
            return mVisitCount;
        }

        public float[] getThisYearWeekDaysBeerCounts() {
            return mThisYearWeekDaysBeerCounts;
        }

        public float[] getLastYearWeekDaysBeerCounts() {
            return mLastYearWeekDaysBeerCounts;
        }

        public float[] getTotalWeekDaysBeerCounts() {
            return mTotalWeekDaysBeerCounts;
        }

        public int[] getThisYearWeekDaysBeerVisits() {
            return mThisYearWeekDaysBeerVisits;
        }

        public int[] getLastYearWeekDaysBeerVisits() {
            return mLastYearWeekDaysBeerVisits;
        }

        public int[] getTotalWeekDaysBeerVisits() {
            return mTotalWeekDaysBeerVisits;
        }

        PubBeerStats(long pubId) {
            mPubID = pubId;
        }

        boolean isValid(Context context, long pubId) {
            return super.isValid(context) && mPubID == pubId;
        }
    }

    /**
     * Keyed by year; mVirginPubs is null for the all-time key 0.
     */
    public static class PubsStats extends YearStatsClass {
        private DBStatistics.PubTopList mPubTopList;
        private float[] mWeekDaysBeerCounts;
        private int[] mWeekDaysBeerVisits;
        private DBStatistics.VirginPubList mVirginPubs;

        PubsStats(int year) {
            super(year);
        }

        public DBStatistics.PubTopList getTopList() {
            return mPubTopList;
        }

        public float[] getWeekDaysBeerCounts() {
            return mWeekDaysBeerCounts;
        }

        public int[] getWeekDaysBeerVisits() {
            return mWeekDaysBeerVisits;
        }

        public DBStatistics.VirginPubList getVirginPubs() {
            return mVirginPubs;
        }
    }

    /**
     * Keyed by drink description, compared with equals. The week-day arrays are filled only by
     * getFullOneDrinkDetailsStats.
     */
    public static class OneDrinkDetailsStats extends StatsClass {
        private final String mDrinkDesc;
        private float mThisYearVolume;
        private float mLastYearVolume;
        private float mVolume;
        private float mThisYearRatio;
        private float mLastYearRatio;
        private float mRatio;
        private DBStatistics.DatePubPair mFirstDate;
        private DBStatistics.DatePubPair mLastDate;
        private float[] mThisYearWeekDaysBeerCounts;
        private float[] mLastYearWeekDaysBeerCounts;
        private float[] mTotalWeekDaysBeerCounts;

        public float getVolume() {
            return mVolume;
        }

        public float getThisYearVolume() {
            return mThisYearVolume;
        }

        public float getLastYearVolume() {
            return mLastYearVolume;
        }

        public float getThisYearRatio() {
            return mThisYearRatio;
        }

        public float getLastYearRatio() {
            return mLastYearRatio;
        }

        public float getRatio() {
            return mRatio;
        }

        public DBStatistics.DatePubPair getFirstDate() {
            return mFirstDate;
        }

        public DBStatistics.DatePubPair getLastDate() {
            return mLastDate;
        }

        public float[] getThisYearWeekDaysBeerCounts() {
            return mThisYearWeekDaysBeerCounts;
        }

        public float[] getLastYearWeekDaysBeerCounts() {
            return mLastYearWeekDaysBeerCounts;
        }

        public float[] getTotalWeekDaysBeerCounts() {
            return mTotalWeekDaysBeerCounts;
        }

        OneDrinkDetailsStats(String drinkDesc) {
            mDrinkDesc = drinkDesc;
        }

        boolean isValid(Context context, String drinkDesc) {
            return super.isValid(context) && mDrinkDesc.equals(drinkDesc);
        }
    }

    /**
     * Keyed by year and the halfOnHalf flag, and both must match for the cache to be reused.
     */
    public static class AllBeerDetailsStats extends YearStatsClass {
        private int mUniqueBeerDetailsCount;
        private int mUniqueBreweriesCount;
        private DBStatistics.GradeVolumeTopList mGradeTopList;
        private DBStatistics.DetailsTopList mDrinkDetailsTopList;
        private DBStatistics.BreweryVolumeTopList mBreweryTopList;
        private float mVolume;
        private DBStatistics.VirginDrinkList mVirginDrinks;
        private final boolean mHalfOnHalf;

        public int getUniqueBeerDetailsCount() {
            return mUniqueBeerDetailsCount;
        }

        public int getUniqueBreweriesCount() {
            return mUniqueBreweriesCount;
        }

        public DBStatistics.GradeVolumeTopList getGradeTopList() {
            return mGradeTopList;
        }

        public DBStatistics.DetailsTopList getDrinkDetailsTopList() {
            return mDrinkDetailsTopList;
        }

        public DBStatistics.BreweryVolumeTopList getBreweryTopList() {
            return mBreweryTopList;
        }

        public float getVolume() {
            return mVolume;
        }

        public DBStatistics.VirginDrinkList getVirginDrinks() {
            return mVirginDrinks;
        }

        AllBeerDetailsStats(int year, boolean halfOnHalf) {
            super(year);
            mHalfOnHalf = halfOnHalf;
        }

        boolean isValid(Context context, int year, boolean halfOnHalf) {
            return super.isValid(context, year) && mHalfOnHalf == halfOnHalf;
        }
    }

    /**
     * Dry and wet period lengths with their starting beer days. A start is null when no period was
     * found; in yearly stats it is also null when the dry period has length 0.
     */
    public static class YearPersonalStats extends YearStatsClass {
        private int mBreweryCount;
        private int mPubCount;
        private int mDryPeriod;
        private BeerDay mDryPeriodStart;
        private int mWetPeriod;
        private BeerDay mWetPeriodStart;
        DBStatistics.PersonalTopList mTop5;
        int mPubVisits;
        int mBottlesCount;

        public int getBreweryCount() { return mBreweryCount; }
        public int getPubCount() { return mPubCount; }
        public int getDryPeriod() { return mDryPeriod; }
        public BeerDay getDryPeriodStart() { return mDryPeriodStart; }
        public int getWetPeriod() { return mWetPeriod; }
        public BeerDay getWetPeriodStart() { return mWetPeriodStart; }
        public DBStatistics.PersonalTopList getTop5() { return mTop5; }
        public int getPubVisits() { return mPubVisits; }
        public int getBottlesCount() { return mBottlesCount; }

        private YearPersonalStats(int year) {
            super(year);
        }
    }

    /**
     * Boxed fields are null where a value does not apply: last-year figures for the oldest year
     * and for all time, the share when there is no volume, and new pubs for all time.
     */
    public static class PersonalPubsStats extends YearStatsClass {
        private DBStatistics.PubTopList mPubTopList;
        private int mUniquePubs;
        private Integer mLastYearUniquePubs;
        private int mVisits;
        private Integer mLastYearVisits;
        private float mPubsVolume;
        private Float mPubsVolumeRatio;
        private Integer mNewPubs;
        private DBStatistics.PubTopList mPubTypeTopList;

        public DBStatistics.PubTopList getTopList() { return mPubTopList; }
        public int getUniquePubs() { return mUniquePubs; }
        public int getVisits() { return mVisits; }
        public Integer getLastYearUniquePubs() { return mLastYearUniquePubs; }
        public Integer getLastYearVisits() { return mLastYearVisits; }
        public float getPubsVolume() { return mPubsVolume; }
        public Float getPubsVolumeRatio() { return mPubsVolumeRatio; }
        public Integer getNewPubs() { return mNewPubs; }
        public DBStatistics.PubTopList getPubTypeTopList() { return mPubTypeTopList; }

        PersonalPubsStats(int year) {
            super(year);
        }
    }

    /**
     * Boxed fields are null where a value does not apply: last-year brands for the oldest year and
     * for all time, and new brands for all time.
     */
    public static class PersonalBreweriesStats extends YearStatsClass {
        private float mBeerCount;
        private int mUniqueBrands;
        private int mUniqueBreweries;
        private Integer mLastYearUniqueBrands;
        private Integer mNewBrands;
        private DBStatistics.DetailsTopList mDetailsTopList;
        private DBStatistics.GradeVolumeTopList mGradesTopList;

        public float getBeerCount() { return mBeerCount; }
        public int getUniqueBrands() { return mUniqueBrands; }
        public int getUniqueBreweries() { return mUniqueBreweries; }
        public Integer getLastYearUniqueBrands() { return mLastYearUniqueBrands; }
        public Integer getNewBrands() { return mNewBrands; }
        public DBStatistics.DetailsTopList getDetailsTopList() {return mDetailsTopList; }
        public DBStatistics.GradeVolumeTopList getGradesTopList() {return mGradesTopList; }

        PersonalBreweriesStats(int year) {
            super(year);
        }
    }

    // Base
    private float mTodayBeerVolume;
    private float mThisYearBeerVolume;
    private float mThisYearBeerVolumeWithNonAlco;
    private float mThisYearBeerVolumeOnlyAlco;
    private int mCurrentBeerDayOfYear;
    private int mCurrentDrinkingBeerDay;
    private Date mOldestBeerDate;
    /**
     * One stamp covers all the basic fields above, which loadBasicStats refreshes together.
     */
    private Date mBasicValid;

    // Stat statuses
    private PubBeerStats mPubBeerStats;
    /**
     * Each field caches a single result, replaced when a request with another key arrives;
     * invalidate() sets them all to null.
     */
    private GeneralBeerStats mGeneralBeerStats;
    private YearBeerStats mTotalBeerStats;
    private PubsStats mPubsStats;
    private List<DBStatistics.DatePubVolume> mBeerDetailsVisitsList;
    private List<DBStatistics.DateVolumePair> mBeerDetailsBeersList;
    private OneDrinkDetailsStats mOneDrinkDetailsStats;
    private AllBeerDetailsStats mAllBeerDetailsStats;
    private YearPersonalStats mYearPersonalStats;
    private PersonalPubsStats mPersonalPubsStats;
    private PersonalBreweriesStats mPersonalBreweriesStats;

    // Stat lists statuses
    private List<DBStatistics.DateVolumePair> mPubBeersList;
    /**
     * Key and stamp for mPubBeersList; the list is reused only when the pub id matches and the
     * stamp is still valid.
     */
    private long mPubBeersListPubID;
    private Date mPubBeersListValid;
    /**
     * Description keys and stamps for the two drink-details lists, kept separate so each list
     * refreshes on its own.
     */
    private String mDrinkDetailsVisitsDrinkDesc;
    private Date mBeerDetailsVisitsValid;
    private String mDrinkDetailsBeersDesc;
    private Date mDrinkDetailsBeersValid;
}
