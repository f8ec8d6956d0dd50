/*
 * Computes drinking statistics by building SQL over the beer table, joined as needed to volume,
 * pub and beerdetails, and mapping each cursor into the small result holders declared here. Many
 * public methods come in pairs: the all-time form passes null bounds, and the year form passes
 * getYearStart(year) and getYearStart(year + 1) to a private worker. That worker converts the
 * BeerDay bounds into stored timestamps and adds a half-open (date >= start) AND (date < stop)
 * filter. Settings read through mCtx choose between the beer_day and day columns for grouping, and
 * in many queries they drop rows whose beerdetails grade is 0 when getCountNonAlco() is false.
 * Each query opens its own Database from getInstance and closes it together with its cursor before
 * returning. Scalar totals run through the FloatNumberQuery and BeerDateVolumeQuery templates, and
 * streak lengths come from a callback that is fed the distinct drinking days in ascending order.
 */
package cz.valrira.valrira.db;

import android.content.Context;
import android.database.Cursor;

import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.models.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An instance holds only a Context; the static methods and the nested holder types work without
 * one.
 */
public class DBStatistics
{
  /**
   * Result of getDrinkDetailsFirstOrLastDatePub: the timestamp of the matched beer row and the pub
   * of that row.
   */
  public static class DatePubPair
  {
    private final Date mDate;
    private final IPub mPub;
    
    DatePubPair( Date d, IPub pub )
    {
      mDate = d;
      mPub = pub;
    }
    
    public Date getDate()
    {
      return mDate;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
  }
  
  /**
   * One element of getDrinkDetailsVisitsList: for one pub and day, the earliest timestamp and the
   * summed volume of one drink description.
   */
  public static class DatePubVolume
  {
    private final Date mDate;
    private final IPub mPub;
    private final float mVolume;
    
    DatePubVolume( Date d, IPub pub, float volume )
    {
      mDate = d;
      mPub = pub;
      mVolume = volume;
    }
    
    public Date getDate()
    {
      return mDate;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  /**
   * One personal top list line: a pub and drink description pair with the total volume drunk of
   * that drink there.
   */
  public static class PersonalTopListLine
  {
    private final IPub mPub;
    private final IDrinkDetails mDrinkDetails;
    private final float mVolume;
    
    PersonalTopListLine( IPub pub, IDrinkDetails drink, float volume )
    {
      mPub = pub;
      mDrinkDetails = drink;
      mVolume = volume;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
    
    public IDrinkDetails getDrinkDetails()
    {
      return mDrinkDetails;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  /**
   * Filled by getIntervalPersonalTopList in descending volume order, capped by its count argument
   * when that is positive.
   */
  public static class PersonalTopList extends ArrayList<PersonalTopListLine> {}
  
  /**
   * Total volume per brewery string taken from beerdetails, built by getDateBreweryVolumeTopList.
   */
  public static class BreweryVolumeTopListLine
  {
    private final String mBrewery;
    private final float mVolume;
    
    BreweryVolumeTopListLine( String brewery, float volume )
    {
      mBrewery = brewery;
      mVolume = volume;
    }
    
    public String getBrewery()
    {
      return mBrewery;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  public static class BreweryVolumeTopList extends ArrayList<BreweryVolumeTopListLine> {}
  
  /**
   * Template for single-number queries: subclasses supply the SQL and its bind arguments, and
   * execute() runs them against a Database obtained from getInstance and reads column 0 of the
   * first row.
   */
  private static abstract class FloatNumberQuery
  {
    float execute()
    {
      Database db = Database.getInstance();
      String sql = getQuery();
      String[] params = getParams();
      
      // The result stays 0 when the query returns no row.
      float result = 0.f;
      Cursor cursor = db.rawQuery( sql, params );
      if( cursor.moveToNext() )
        result = cursor.getFloat( 0 );
      // The cursor is closed before the database that produced it.
      cursor.close();
      db.close();
      return result;
    }
    
    protected abstract String getQuery();
    
    protected abstract String[] getParams();
  }
  
  /**
   * Date and volume pair; the day-maximum queries also return it, with the current time and 0 when
   * nothing is found.
   */
  public static class DateVolumePair
  {
    private final Date mDate;
    private final float mVolume;
    
    public DateVolumePair( Date d, float w )
    {
      mDate = d;
      mVolume = w;
    }
    
    public Date getDate()
    {
      return mDate;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  /**
   * Pairs a BeerDay with a number; the streak evaluators put a count of days in the volume slot,
   * not a volume.
   */
  public static class BeerDayVolumePair
  {
    private final BeerDay mBeerDay;
    private final float mVolume;
    
    public BeerDayVolumePair( BeerDay d, float w )
    {
      mBeerDay = d;
      mVolume = w;
    }
    
    public BeerDay getBeerDay()
    {
      return mBeerDay;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  /**
   * Per day and pub volume from getBeerDayVolumePubList; the day is the raw int read from the
   * beer_day or day column.
   */
  public static class BeerDayVolumePub
  {
    private final int mBeerDay;
    private final float mVolume;
    private final IPub mPub;
    
    public BeerDayVolumePub( int beerDay, float volume, IPub pub )
    {
      mBeerDay = beerDay;
      mVolume = volume;
      mPub = pub;
    }
    
    public int getBeerDay()
    {
      return mBeerDay;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
  }
  
  /**
   * Keeps lines in the order the SQL returns them, which for the pub rankings is volume descending
   * and then last visit descending.
   */
  public static class PubTopList extends ArrayList<PubTopListLine> {}
  
  /**
   * Line of a pub ranking: the summed volume, the latest beer timestamp and the number of distinct
   * visit days; the type ranking fills it with a null date and zero visits.
   */
  public static class PubTopListLine
  {
    private final IPub mPub;
    private final Date mLastVisit;
    private final float mBeerVolume;
    private final int mVisitCount;
  
    public PubTopListLine( IPub pub, Date lastVisit, float beerVolume, int visitCount )
    {
      mPub = pub;
      mLastVisit = lastVisit;
      mBeerVolume = beerVolume;
      mVisitCount = visitCount;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
    
    public Date getLastVisit()
    {
      return mLastVisit;
    }
    
    public float getBeerVolume()
    {
      return mBeerVolume;
    }
    
    public int getVisitCount()
    {
      return mVisitCount;
    }
  }
  
  /**
   * Created by getDatePubTypeTopList, whose lines have a null last visit, a visit count of 0 and,
   * for type 100, a null pub.
   */
  public static class PubTypeTopList extends PubTopList {}
  
  public static class VirginPubList extends ArrayList<VirginPubListLine> {}
  
  /**
   * A pub of type 100 with the timestamp of its earliest beer, listed when that first visit falls
   * inside the requested interval.
   */
  public static class VirginPubListLine
  {
    private final IPub mPub;
    private final Date mFirstVisit;
    
    public VirginPubListLine( IPub pub, Date firstVisit )
    {
      mPub = pub;
      mFirstVisit = firstVisit;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
    
    public Date getFirstVisit()
    {
      return mFirstVisit;
    }
  }
  
  public static class VirginDrinkList extends ArrayList<VirginDrinkListLine> {}
  
  /**
   * A drink or beer details seen for the first time inside an interval: the display text, the
   * first timestamp, the pub of that row and the note of the details.
   */
  public static class VirginDrinkListLine
  {
    private final String mDesc;
    private final Date mVisit;
    private final IPub mPub;
    private final Note mNote;
    
    public VirginDrinkListLine( String desc, Date visit, IPub pub, Note n )
    {
      mDesc = desc;
      mVisit = visit;
      mPub = pub;
      mNote = n;
    }
    
    public String getDesc()
    {
      return mDesc;
    }
    
    public Date getVisitDate()
    {
      return mVisit;
    }
    
    public IPub getPub()
    {
      return mPub;
    }
    
    public Note getNote()
    {
      return mNote;
    }
  }
  
  public static class GradeVolumeTopList extends ArrayList<GradeVolumeTopListLine> {}
  
  /**
   * Total volume per beerdetails grade, with the grade read as a float from the grouped column.
   */
  public static class GradeVolumeTopListLine
  {
    private final float mGrade;
    private final float mVolume;
    
    public GradeVolumeTopListLine(float grade, float volume)
    {
      mGrade = grade;
      mVolume = volume;
    }
    
    public float getGrade()
    {
      return mGrade;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  /**
   * Per-day result of getDateBeersList: the earliest timestamp of the day, the raw day number and
   * the summed volume of the day.
   */
  public static class DateDayVolume
  {
    private Date mDate;
    private int mDay;
    private float mVolume;
    
    public DateDayVolume( Date date, int day, float volume )
    {
      mDate = date;
      mDay = day;
      mVolume = volume;
    }
    
    public Date getDate()
    {
      return mDate;
    }
    
    public int getDay()
    {
      return mDay;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
  }
  
  /**
   * Top list line for a drink description without matching beer details; its text comes from
   * getMultiLineDesc.
   */
  private static class DrinkDetailsTopListLine extends DetailsTopListLine
  {
    private final IDrinkDetails mDetails;
    
    DrinkDetailsTopListLine( IDrinkDetails details, float volume, Date date, IPub pub )
    {
      super( volume, date, pub );
      mDetails = details;
    }
    
    public String getDesc()
    {
      return mDetails.getMultiLineDesc();
    }
    
    public Note getNote()
    {
      return mDetails.getNote();
    }
  }
  
  /**
   * Top list line for a drink that resolved to beer details; its text comes from getSmartDesc, not
   * from the multi-line form.
   */
  private static class BeerDetailsTopListLine extends DetailsTopListLine
  {
    private final IBeerDetails mDetails;
    
    BeerDetailsTopListLine( IBeerDetails details, float volume, Date date, IPub pub )
    {
      super( volume, date, pub );
      mDetails = details;
    }
    
    public String getDesc()
    {
      return mDetails.getSmartDesc();
    }
    
    public Note getNote()
    {
      return mDetails.getNote();
    }
  }
  
  /**
   * Shared part of both detail line kinds: the total volume plus the date and pub of the most
   * recent drink, so one DetailsTopList can mix the two kinds.
   */
  private static abstract class DetailsTopListLine implements IDetailsTopListLine
  {
    private final float mVolume;
    private final Date mLastDate;
    private final IPub mLastPub;
    
    DetailsTopListLine( float volume, Date date, IPub pub )
    {
      mVolume = volume;
      mLastDate = date;
      mLastPub = pub;
    }
    
    public float getVolume()
    {
      return mVolume;
    }
    
    public Date getLastDate()
    {
      return mLastDate;
    }
    
    public IPub getLastPub()
    {
      return mLastPub;
    }
  }
  
  /**
   * Lets getDateDrinkDetailsTopList put beer-based and drink-based lines into one list, and lets
   * callers read both kinds the same way.
   */
  public interface IDetailsTopListLine
  {
    String getDesc();
    
    float getVolume();
    
    Date getLastDate();
    
    IPub getLastPub();
    
    Note getNote();
  }
  
  public static class DetailsTopList extends ArrayList<IDetailsTopListLine> {}
  
  /**
   * Used to read Settings, to resolve the current BeerDay and to convert BeerDay bounds into
   * timestamps; the static methods do not use it.
   */
  private final Context mCtx;
  
  public DBStatistics( Context ctx )
  {
    mCtx = ctx;
  }
  
  
  /**
   * Sum of all volumes; rows whose beerdetails grade is 0 are left out when getCountNonAlco() is
   * false.
   */
  public float getTotalBeerVolume()
  {
    return new TotalBeerVolumeQuery().execute();
  }
  
  /**
   * Average of per-day totals taken over only the days that have rows, so days without drinks are
   * not in the divisor: days summing 1.0 and 2.0 give 1.5, however far apart they are.
   */
  public float getRealAverageBeerVolume()
  {
    return new RealAverageBeerVolumeQuery().execute();
  }
  
  public float getYearRealAverageBeerVolume( int year )
  {
    return new YearRealAverageBeerVolumeQuery( year ).execute();
  }
  
  /**
   * The same per-day average, limited to rows whose date lies in [date1, date2).
   */
  public float getIntervalRealAverageBeerVolume( BeerDay date1, BeerDay date2 )
  {
    return new IntervalRealAverageBeerVolumeQuery( date1, date2 ).execute();
  }
  
  /**
   * Volume for the current beer day, from its midnight to the next midnight.
   */
  public float getTodayBeerVolume()
  {
    return new DayBeerVolumeQuery( BeerDay.now( mCtx ) ).execute();
  }
  
  public float getDateBeerVolume( BeerDay day )
  {
    return new DayBeerVolumeQuery( day ).execute();
  }
  
  public float getDateIntervalBeerVolume( BeerDay dayStart, BeerDay dayStop )
  {
    return new IntervalBeerVolumeQuery( dayStart, dayStop ).execute();
  }
  
  /**
   * Uses the year of the current beer day, with the grade filter taken from the settings when the
   * query object is built.
   */
  public float getThisYearBeerVolume()
  {
    return new YearBeerVolumeQuery( BeerDay.now( mCtx ).getYear() ).execute();
  }
  
  /**
   * Counts grade 0 rows whatever the setting says, because it forces nonAlco to true.
   */
  public float getThisYearBeerVolumeWithNonAlco()
  {
    return new YearBeerVolumeQueryWithNonAlco( BeerDay.now( mCtx ).getYear() ).execute();
  }
  
  /**
   * Leaves grade 0 rows out whatever the setting says, because it forces nonAlco to false.
   */
  public float getThisYearBeerVolumeOnlyAlco()
  {
    return new YearBeerVolumeQueryOnlyAlco( BeerDay.now( mCtx ).getYear() ).execute();
  }
  
  public float getYearBeerVolume( int year )
  {
    return new YearBeerVolumeQuery( year ).execute();
  }
  
  /**
   * All-time total at one pub; the grade filter follows the setting read when the query object is
   * built.
   */
  public float getPubBeerVolume( IPub pub )
  {
    return new PubBeerVolumeQuery( pub ).execute();
  }
  
  public float getThisYearPubBeerVolume( IPub pub )
  {
    return getYearPubBeerVolume( BeerDay.now( mCtx ).getYear(), pub );
  }
  
  public float getTodayPubBeerVolume( IPub pub )
  {
    return new DatePubBeerVolumeQuery( BeerDay.now( mCtx ), pub ).execute();
  }
  
  public float getDatePubBeerVolume( BeerDay date, IPub pub )
  {
    return new DatePubBeerVolumeQuery( date, pub ).execute();
  }
  
  /**
   * The bounds are the start of the year and the start of the next year, so the interval is
   * half-open and a drink stamped exactly at the next year's start belongs to the next year.
   */
  public float getYearPubBeerVolume( int year, IPub pub )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return new DatePubBeerVolumeQuery( dateStart, dateStop, pub ).execute();
  }
  
  /**
   * Volume of one drink description in the current year; no grade filter is applied.
   */
  public float getThisYearDrinkDescVolume( IDrinkDetails drink )
  {
    return new YearDrinkDescVolumeQuery( BeerDay.now( mCtx ).getYear(), drink ).execute();
  }
  
  /**
   * The day with the largest volume over all time, with ties going to the later timestamp; when
   * nothing is found the pair holds the current time and 0.
   */
  public DateVolumePair getMaxBeersDay()
  {
    return new MaxBeersDayQuery().execute();
  }
  
  public DateVolumePair getYearMaxBeersDay( int year )
  {
    return new YearMaxBeersDayQuery( year ).execute();
  }
  
  /**
   * Earliest stored beer timestamp; falls back to the current time when the table gives no row or
   * the minimum read is not positive.
   */
  public static Date getOldestBeerDate()
  {
    Database db = Database.getInstance();
    Cursor cursor = db.rawQuery("SELECT MIN(date) FROM beer", null );
    
    Date d;
    if( cursor.moveToNext() )
    {
      long timestamp = cursor.getLong( 0 );
      if( timestamp > 0 )
        d = DBDate.valueOf( timestamp );
      else
        d = new Date();
    }
    else
      d = new Date();
    
    cursor.close();
    db.close();
    return d;
  }
  
  /**
   * Earliest beer timestamp at the pub; the pub is matched by its id, bound as a string.
   */
  public static Date getFirstBeerDateInPub( IPub pub )
  {
    Date date = null;
    try( Database db = Database.getInstance() )
    {
      String sql = "SELECT MIN(date) FROM beer WHERE pub = ?";
      try( Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( pub.getID() ) } ) )
      {
        if( cursor.moveToNext() )
        {
          long timestamp = cursor.getLong( 0 );
          date = DBDate.valueOf( timestamp );
        }
      }
    }
    return date;
  }
  
  public static Date getLastBeerDateInPub( IPub pub )
  {
    Date date = null;
    try( Database db = Database.getInstance() )
    {
      String sql = "SELECT MAX(date) FROM beer WHERE pub = ?";
      try( Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( pub.getID() ) } ) )
      {
        if( cursor.moveToNext() )
        {
          long timestamp = cursor.getLong( 0 );
          date = DBDate.valueOf( timestamp );
        }
      }
    }
    return date;
  }
  
  /**
   * Latest drink at the pub strictly before the midnight that starts the current beer day, so
   * drinks from the current day are skipped; returns null when there is none.
   */
  public Date getLastVisitDateInPub( IPub pub )
  {
    Date date = null;
    try( Database db = Database.getInstance() )
    {
      long timeStamp = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, DateConverter.getMidnight( BeerDay.now( mCtx ) ) ) );
      String sql = "SELECT MAX(date) FROM beer WHERE (pub = ?) AND (date < ?)";
      try( Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( pub.getID() ),
                                                                 String.valueOf( timeStamp ) } ) )
      {
        if( cursor.moveToNext() )
        {
          long timestamp = cursor.getLong( 0 );
          // MAX over no rows gives NULL, and only a positive value read back is turned into a
          // date.
          if( timestamp > 0 )
          {
            date = DBDate.valueOf( timestamp );
          }
        }
      }
    }
    return date;
  }
  
  /**
   * Returns the volume id with the highest weighted count, resolved through BeerVolumeDBDriver, or
   * null when the query gives no row.
   */
  public static IVolume getMostPopularVolume()
  {
    IVolume result = null;
    try( Database db = Database.getInstance() )
    {
      // derived volumes are counted under their parent, weighted by the division factor
      String query = "SELECT COALESCE(volume.parent_link, beer.volume) AS combined_id FROM beer JOIN volume ON " +
        "(beer.volume = volume.id) GROUP BY combined_id ORDER BY SUM(1.0 / volume.division_factor) DESC";
      
      // For example, one row of the parent volume plus two rows of a child volume with division
      // factor 2 score 1 + 0.5 + 0.5 = 2 under the parent id.
      try( Cursor cursor = db.rawQuery( query, null ) )
      {
        if( cursor.moveToNext() )
        {
          long id = cursor.getLong( 0 );
          result = BeerVolumeDBDriver.getBeerVolumeByID( id );
        }
      }
    }
    return result;
  }
  
  /**
   * Counts distinct days with at least one row by counting the groups of a day-grouped subquery;
   * it returns -1 only when the count query yields no row.
   */
  public int getDrinkedDaysCount()
  {
    Database db = Database.getInstance();
    // Switching the setting changes which stored day column decides what counts as one day.
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
    
    // When grade 0 is not counted, a day whose only rows have grade 0 drops out of the groups and
    // is not counted.
    String sql = "SELECT  COUNT(*) FROM (SELECT 1 FROM beer" +
      ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " JOIN beerdetails ON beer.details = beerdetails.id WHERE (beerdetails.grade <> 0)" : "" ) +
      " GROUP BY " + dayField + ")";
    Cursor cursor = db.rawQuery( sql, null );
    int count = -1;
    if( cursor.moveToNext() )
      count = cursor.getInt( 0 );
    
    cursor.close();
    db.close();
    return count;
  }
  
  public int getYearDrinkedDaysCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getIntervalDrinkedDaysCount( dateStart, dateStop );
  }
  
  /**
   * The same day count restricted to [dateStart, dateStop); the grade join and the grade filter
   * are inserted at two places so the filter follows the date WHERE as an AND.
   */
  private int getIntervalDrinkedDaysCount( BeerDay dateStart, BeerDay dateStop )
  {
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    Database db = Database.getInstance();
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
    
    String sql = "SELECT  COUNT(*) FROM (SELECT 1 FROM beer" +
      ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " JOIN beerdetails ON beer.details = beerdetails.id" :
          ""  ) +
      " WHERE (beer.date>=?) AND (beer.date<?)" +
      ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " AND (beerdetails.grade <> 0)" :
          ""  ) +
      " GROUP BY " + dayField + ")";
    Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( timeStamp1 ), String.valueOf( timeStamp2 ) } );
    int count = -1;
    if( cursor.moveToNext() )
      count = cursor.getInt( 0 );
    
    cursor.close();
    db.close();
    return count;
  }
  
  /**
   * A visit is a distinct day at the pub: rows on days 7, 7, 7 and 9 form two groups, so
   * getCount() returns 2.
   */
  public int getPubVisitCount( IPub pub )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
    
    try( Database db = Database.getInstance() )
    {
      String query = "SELECT 1 FROM beer WHERE (pub = ?) GROUP BY " + dayField;
      try( Cursor cursor = db.rawQuery( query, new String[] { String.valueOf( pub.getID() ) } ) )
      {
        return cursor.getCount();
      }
    }
  }
  
  /**
   * Like getPubVisitCount, but only for rows in [dateStart, dateStop); both bounds are required
   * here.
   */
  private int getDatePubVisitCount( BeerDay dateStart, BeerDay dateStop, IPub pub )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
    
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    try( Database db = Database.getInstance() )
    {
      String query = "SELECT 1 FROM beer WHERE (pub = ?) AND (date >= ?) AND (date < ?) GROUP BY " + dayField;
      try( Cursor cursor = db.rawQuery( query, new String[]
      {
        String.valueOf( pub.getID() ),
        String.valueOf( timeStamp1 ),
        String.valueOf( timeStamp2 )
      } ) )
      {
        return cursor.getCount();
      }
    }
  }
  
  public int getYearPubVisitCount( int year, IPub pub )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    return getDatePubVisitCount( dateStart, dateStop, pub );
  }
  
  /**
   * Counts (day, pub) pairs among pubs of type 100, so two such pubs on the same day give 2; null
   * bounds skip the date filter and bind an empty argument array.
   */
  private int getDatePubsVisitCount( BeerDay dateStart, BeerDay dateStop )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    
    String query = "SELECT 1 FROM beer JOIN pub ON (beer.pub = pub.id) WHERE pub.type = 100";
    
    String groupBy = " GROUP BY " + dayField + ", pub.id";
    
    String clause = "";
    String params[] = {};
    // The interval applies only when both bounds are given; a single null bound means all time.
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " AND (beer.date >= ?) AND (beer.date < ?)";
      params = new String[]
      {
        String.valueOf( timeStamp1 ),
        String.valueOf( timeStamp2 )
      };
    }
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( query + clause + groupBy, params ) )
      {
        return cursor.getCount();
      }
    }
  }
  
  public int getYearAllPubsVisitCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDatePubsVisitCount( dateStart, dateStop );
  }
  
  public int getAllPubsVisitCount()
  {
    return getDatePubsVisitCount( null, null );
  }
  
  /**
   * Summed volume at pubs of type 100, with the grade filter taken from the settings; returns 0
   * when no row comes back.
   */
  private float getDatePubsBeerCount( BeerDay dateStart, BeerDay dateStop )
  {
    try( Database db = Database.getInstance() )
    {
      // WHERE (1 = 1) gives the unfiltered branch a WHERE, so the type condition and the date
      // conditions can always be appended with AND.
      String query = "SELECT SUM(volume.volume) FROM beer JOIN pub ON (beer.pub = pub.id) JOIN volume ON (beer.volume = volume.id)" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)" :
          " WHERE (1 = 1)" ) +
        " AND (pub.type = 100)";
      String clause = "";
      String params[] = {};
      if( dateStart != null && dateStop != null )
      {
        long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
        long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
        
        clause = " AND (beer.date >= ?) AND (beer.date < ?)";
        params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
      }
      
      try( Cursor cursor = db.rawQuery( query + clause, params ) )
      {
        if( cursor.moveToNext() )
        {
          float vol = cursor.getFloat( 0 );
          return vol;
        }
      }
    }
    return 0.f;
  }
  
  public float getYearPubsBeerCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDatePubsBeerCount( dateStart, dateStop );
  }
  
  public float getPubsBeerCount()
  {
    return getDatePubsBeerCount( null, null );
  }
  
  /**
   * One DateVolumePair per day at the pub, holding the day's earliest timestamp and total volume;
   * there is no grade filter and no ORDER BY, so the row order is left to the database.
   */
  public List<DateVolumePair> getPubBeersListing( IPub pub )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    
    String sql = "SELECT MIN(beer.date), SUM(volume.volume) FROM beer JOIN volume ON beer.volume = volume.id" +
      " WHERE (beer.pub=?) GROUP BY " + dayField;
    
    try( final Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( pub.getID() ) } ) )
      {
        List<DateVolumePair> result = new ArrayList<>();
        while( cursor.moveToNext() )
        {
          long timestamp = cursor.getLong( 0 );
          float volume = cursor.getFloat( 1 );
          result.add( new DateVolumePair( DBDate.valueOf( timestamp ), volume ) );
        }
        return result;
      }
    }
  }
  
  /**
   * Volume per week day in a seven-slot array; a null pub covers all pubs, null bounds cover all
   * time, and the grade filter follows the settings.
   */
  private float[] getDateWeekDaysBeerCountForPub( BeerDay dateStart, BeerDay dateStop, IPub pub )
  {
    // The week day column is chosen to match the day column the setting selects elsewhere.
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_week_day" : "beer.week_day";
    
    List<String> paramsList = new ArrayList<>();
    String sql = "SELECT " + dayField + ", SUM(volume.volume) FROM beer JOIN volume ON beer.volume = volume.id"
      + ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
        " JOIN beerdetails ON beer.details = beerdetails.id"
        : "" )
      + " WHERE (1 = 1)";
    // Arguments are added in the same order as their placeholders: pub, then start, then stop.
    if( pub != null )
    {
      sql += " AND (beer.pub= ?)";
      paramsList.add( String.valueOf( pub.getID() ) );
    }
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      sql += " AND (beer.date >= ?)";
      paramsList.add( String.valueOf( timeStamp1 ) );
      sql += " AND (beer.date < ?)";
      paramsList.add( String.valueOf( timeStamp2 ) );
    }
    if( !Settings.getInstance( mCtx ).getCountNonAlco() )
    {
      sql += " AND (beerdetails.grade <> 0)";
    }
    
    sql += " GROUP BY " + dayField + " ORDER BY " + dayField + " ASC";
    
    String[] params = new String[paramsList.size()];
    paramsList.toArray( params );
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql, params ) )
      {
        // Week days without rows keep 0, so the array has seven entries whatever the query
        // returns.
        float[] result = new float[7];
        for( int i = 0; i < 7; ++i )
          result[i] = 0.f;
        
        // week days are stored as 1..7
        while( cursor.moveToNext() )
        {
          int recordWeekDay = cursor.getInt( 0 );
          float vol = cursor.getFloat( 1 );
          // A stored week day of 3 lands in result[2].
          result[recordWeekDay - 1] = vol;
        }
        return result;
      }
    }
  }
  
  public float[] getYearWeekDaysBeerCountForPub( int year, IPub pub )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateWeekDaysBeerCountForPub( dateStart, dateStop, pub );
  }
  
  public float[] getWeekDaysBeerCountForPub( IPub pub )
  {
    return getDateWeekDaysBeerCountForPub( null, null, pub );
  }
  
  public float[] getYearWeekDaysBeerCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateWeekDaysBeerCountForPub( dateStart, dateStop, null );
  }
  
  public float[] getWeekDaysBeerCount()
  {
    return getDateWeekDaysBeerCountForPub( null, null, null );
  }
  
  /**
   * Counts drinking days per week day: the inner query keeps one row per distinct day with its
   * week day, and the outer query counts those rows per week day. Two distinct days with week day
   * 2 give result[1] = 2, however many drinks each day had. No grade filter is applied here.
   */
  private int[] getDateWeekDaysVisitsForPub( BeerDay dateStart, BeerDay dateStop, IPub pub )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    String weekDayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_week_day" : "week_day";
    
    String sql = "SELECT " + weekDayField + ", COUNT(*) FROM (";
    String sub = "SELECT " + weekDayField + " FROM beer WHERE (1 = 1)";
    List<String> paramsList = new ArrayList<>();
    
    if( pub != null )
    {
      sub += " AND (pub = ?)";
      paramsList.add( String.valueOf( pub.getID() ) );
    }
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      sub += " AND (beer.date >= ?)";
      paramsList.add( String.valueOf( timeStamp1 ) );
      sub += " AND (beer.date < ?)";
      paramsList.add( String.valueOf( timeStamp2 ) );
    }
    // Grouping the inner query by the day column is what makes each day count only once.
    sub += " GROUP BY " + dayField + ")";
    sql += sub + " GROUP BY " + weekDayField + " ORDER BY " + weekDayField;
    
    String[] params = new String[paramsList.size()];
    paramsList.toArray( params );
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql, params ) )
      {
        int[] result = new int[7];
        for( int i = 0; i < 7; ++i )
          result[i] = 0;
        
        while( cursor.moveToNext() )
        {
          int recordWeekDay = cursor.getInt( 0 );
          int count = cursor.getInt( 1 );
          result[recordWeekDay - 1] = count;
        }
        return result;
      }
    }
  }
  
  public int[] getWeekDaysVisitsForPub( IPub pub )
  {
    return getDateWeekDaysVisitsForPub( null, null, pub );
  }
  
  public int[] getYearWeekDaysVisitsForPub( int year, IPub pub )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateWeekDaysVisitsForPub( dateStart, dateStop, pub );
  }
  
  public int[] getYearWeekDaysVisits( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateWeekDaysVisitsForPub( dateStart, dateStop, null );
  }
  
  public int[] getWeekDaysVisits()
  {
    return getDateWeekDaysVisitsForPub( null, null, null );
  }
  
  /**
   * All-time ranking of pubs with type 100 or above by total volume, with the newest last visit
   * first on ties; volumes are summed without a grade filter.
   */
  public PubTopList getPubTopList()
  {
    Database db = Database.getInstance();
    String sql = "SELECT SUM(volume.volume) AS vol, MAX(beer.date) AS lastvisit, pub.id, pub.type, pub.name, pub.note" +
      " FROM beer JOIN pub ON (beer.pub = pub.id) JOIN volume ON (beer.volume = volume.id)" +
      " WHERE (pub.type >=100)" +
      " GROUP BY beer.pub" +
      " ORDER BY  vol DESC, lastvisit DESC";
    
    Cursor cursor = db.rawQuery( sql, new String[] { } );
    // Null bounds make fetchPubTopList use the all-time visit count.
    PubTopList list = fetchPubTopList( cursor, null, null );
    cursor.close();
    db.close();
    
    return list;
  }
  
  /**
   * Reads rows laid out as volume, last timestamp and then the pub columns, and adds a visit count
   * for each row by running a further query, so each pub in the list costs one extra database
   * round.
   */
  private PubTopList fetchPubTopList( Cursor cursor, BeerDay dateStart, BeerDay dateStop )
  {
    PubTopList list = new PubTopList();
    while( cursor.moveToNext() )
    {
      // The pub columns begin at index 2, after vol and lastvisit, and the offset passed here must
      // match that position.
      IPub pub = PubDBDriver.getPubFromCursor( cursor, 2 );
      
      float vol = cursor.getFloat( 0 );
      long timeStamp = cursor.getLong( 1 );
      Date lastDate = DBDate.valueOf( timeStamp );

      int visitCount;
      // The visit count follows the interval of the ranking: all time when either bound is null,
      // otherwise the same [dateStart, dateStop).
      if( dateStart == null || dateStop == null )
        visitCount = getPubVisitCount( pub );
      else
        visitCount = getDatePubVisitCount( dateStart, dateStop, pub );
      
      list.add( new PubTopListLine( pub, lastDate, vol, visitCount ) );
    }
    return list;
  }
  
  private PubTopList getDatePubTopList( BeerDay dateStart, BeerDay dateStop )
  {
    Database db = Database.getInstance();
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );

    // Grade 0 volume is zeroed inside the sum instead of being filtered out, so a pub visited only
    // for grade 0 drinks still appears, with volume 0 and its last visit.
    String sql = "SELECT " + ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
        "SUM(CASE WHEN beerdetails.grade <> 0 THEN volume.volume ELSE 0 END) AS vol, " :
        "SUM(volume.volume) AS vol, " ) +
      "MAX(beer.date) AS lastvisit, pub.id, pub.type, pub.name, pub.note" +
      " FROM beer JOIN pub ON (beer.pub = pub.id) JOIN volume ON (beer.volume = volume.id)" +
      ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " JOIN beerdetails ON beer.details=beerdetails.id" :
          "" ) +
      " WHERE (pub.type >=100) AND (beer.date >= ?) AND (beer.date < ?)" +
      " GROUP BY beer.pub" +
      " ORDER BY  vol DESC, lastvisit DESC";
    
    // The two timestamps bind to the two placeholders of the date filter, start first.
    Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( timeStamp1 ),
                                                     String.valueOf( timeStamp2 ) } );
    PubTopList list = fetchPubTopList( cursor, dateStart, dateStop );
    cursor.close();
    db.close();
    
    return list;
  }

  public PubTopList getYearPubTopList( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDatePubTopList( dateStart, dateStop );
  }
  
  public float getDrinkDetailsVolume( IDrinkDetails details )
  {
    return getDateDrinkDetailsVolume( null, null, details );
  }
  
  /**
   * Volume of one drink description, either over all time or within [dateStart, dateStop); returns
   * 0 when no row comes back.
   */
  private float getDateDrinkDetailsVolume( BeerDay dateStart, BeerDay dateStop, IDrinkDetails details )
  {
    String sql = "SELECT SUM(volume.volume) FROM beer JOIN volume ON beer.volume = volume.id WHERE (beer.drink_desc = ?)";
    
    String clause;
    String params[];
    // Both argument arrays put the description first, so they match the placeholder order of sql +
    // clause.
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = "AND (date >= ?) AND (date < ?)";
      params = new String[]
        {
          details.getDrinkDesc(),
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    else
    {
      clause = "";
      params = new String[]
        {
          details.getDrinkDesc()
        };
    }
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql + clause, params ) )
      {
        if( cursor.moveToNext() )
        {
          float vol = cursor.getFloat( 0 );
          return vol;
        }
      }
    }
    return 0.f;
  }

  public float getYearDrinkDetailsVolume( int year, IDrinkDetails details )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateDrinkDetailsVolume( dateStart, dateStop, details );
  }
  
  public int getNumberOfUniquePubs()
  {
    return getDateNumberOfUniquePubs( null, null );
  }
  
  public int getYearNumberOfUniquePubs( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    return getDateNumberOfUniquePubs( dateStart, dateStop );
  }
  
  private int getDateNumberOfUniquePubs( BeerDay dateStart, BeerDay dateStop )
  {
    // The pub type filter already opens the WHERE, so the optional date clause starts with AND.
    String sql = "SELECT COUNT(DISTINCT beer.pub) FROM beer JOIN pub ON (beer.pub = pub.id) WHERE (pub.type = 100)";
    
    String params[] = null;
    String clause = "";
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " AND (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql + clause, params ) )
      {
        if( cursor.moveToNext() )
        {
          int cnt = cursor.getInt( 0 );
          return cnt;
        }
      }
    }
    return 0;
  }
  
  public int getNumberOfUniqueBeerDetails()
  {
    return getDateNumberOfUniqueBeerDetails( null, null );
  }
  
  /**
   * Distinct beer details ids over all time or within the interval, with no pub type or grade
   * filter.
   */
  private int getDateNumberOfUniqueBeerDetails( BeerDay dateStart, BeerDay dateStop )
  {
    String sql = "SELECT COUNT(DISTINCT beer.details) FROM beer";
    
    String params[] = null;
    String clause = "";
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      // Here the date clause carries its own WHERE, because the base query has none.
      clause = " WHERE (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql + clause, params ) )
      {
        if( cursor.moveToNext() )
        {
          int cnt = cursor.getInt( 0 );
          return cnt;
        }
      }
    }
    return 0;
  }
  
  public int getYearNumberOfUniqueBeerDetails( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateNumberOfUniqueBeerDetails( dateStart, dateStop );
  }
  
  public int getNumberOfUniqueDrinkDesc()
  {
    return getDateNumberOfUniqueDrinkDesc( null, null );
  }
  
  public int getYearNumberOfUniqueDrinkDesc( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateNumberOfUniqueDrinkDesc( dateStart, dateStop );
  }
  
  /**
   * Distinct drink descriptions over all time or within the interval.
   */
  private int getDateNumberOfUniqueDrinkDesc( BeerDay dateStart, BeerDay dateStop )
  {
    String sql = "SELECT COUNT(DISTINCT beer.drink_desc) FROM beer";
    
    String params[] = null;
    String clause = "";
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " WHERE (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql + clause, params ) )
      {
        if( cursor.moveToNext() )
        {
          int cnt = cursor.getInt( 0 );
          return cnt;
        }
      }
    }
    return 0;
  }
  
  public int getNumberOfUniqueBreweries()
  {
    return getDateNumberOfUniqueBreweries( null, null );
  }
  
  /**
   * Distinct brewery strings of the beer details drunk; the inner join drops rows without details.
   */
  private int getDateNumberOfUniqueBreweries( BeerDay dateStart, BeerDay dateStop )
  {
    String sql = "SELECT COUNT(DISTINCT beerdetails.brewery) FROM beer JOIN beerdetails ON beer.details = beerdetails.id";
    
    String params[] = null;
    String clause = "";
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " WHERE (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql + clause, params ) )
      {
        if( cursor.moveToNext() )
        {
          int cnt = cursor.getInt( 0 );
          return cnt;
        }
      }
    }
    return 0;
  }
  
  public int getYearNumberOfUniqueBreweries( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateNumberOfUniqueBreweries( dateStart, dateStop );
  }
  
  public GradeVolumeTopList getGradeVolumeTopList( IBeerDetails details, boolean noDrink )
  {
    return getDateGradeVolumeTopList( null, null, details, noDrink );
  }
  
  /**
   * Volume per grade, largest first and lower grade first on ties; details contributes only its
   * brewery as a filter, and noDrink keeps only rows whose drink_id is NULL.
   */
  private GradeVolumeTopList getDateGradeVolumeTopList( BeerDay dateStart, BeerDay dateStop, IBeerDetails details, boolean noDrink )
  {
    List<String> paramsList = new ArrayList<>();

    String clause = "";
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " WHERE (date >= ?) AND (date < ?)";
      paramsList.add( String.valueOf( timeStamp1 ) );
      paramsList.add( String.valueOf( timeStamp2 ) );
    }
    String brClause = "";
    if( details != null )
    {
      // Each optional condition starts with WHERE when nothing came before it and with AND
      // otherwise: with no interval, a brewery and noDrink set, the clauses read " WHERE
      // (beerdetails.brewery = ?) AND (beer.drink_id IS NULL)", with the brewery as the only
      // argument.
      brClause += ( clause.isEmpty() ? " WHERE " : " AND " ) + "(beerdetails.brewery = ?)";
      paramsList.add( details.getBrewery() );
    }
    
    String noDrinkClause = "";
    if( noDrink )
    {
      noDrinkClause += ( ( clause.isEmpty() && brClause.isEmpty() ) ? " WHERE " : " AND " ) +
          "(beer.drink_id IS NULL)";
    }

    try( Database db = Database.getInstance() )
    {
      String query = "SELECT SUM(volume.volume) AS vol,beerdetails.grade" +
        " FROM beer JOIN beerdetails ON (beer.details = beerdetails.id)" +
        " JOIN volume ON (beer.volume = volume.id)" +
        clause + brClause + noDrinkClause + " GROUP BY beerdetails.grade"
        + " ORDER BY vol DESC, beerdetails.grade";
      
      // The arguments were collected interval first and brewery second, the same order as the
      // clauses in the query.
      String[] params = new String[paramsList.size()];
      paramsList.toArray( params );
      try( Cursor cursor = db.rawQuery( query, params ) )
      {
        GradeVolumeTopList list = new GradeVolumeTopList();
        while( cursor.moveToNext() )
        {
          // The grade is column 1 and the volume column 0, as in the select list.
          float grade = cursor.getFloat( 1 );
          
          float vol = cursor.getFloat( 0 );
          list.add( new GradeVolumeTopListLine( grade, vol ) );
        }
        return list;
      }
    }
  }
  
  public GradeVolumeTopList getYearGradeVolumeTopList( int year, IBeerDetails details, boolean noDrink )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateGradeVolumeTopList( dateStart, dateStop, details, noDrink );
  }
  
  public DetailsTopList getBeerDetailsTopList()
  {
    return getDateBeerDetailsTopList( null, null );
  }
  
  /**
   * One line per beer details, with its summed volume, its latest timestamp and the pub of the
   * drink at that timestamp.
   */
  private DetailsTopList getDateBeerDetailsTopList( BeerDay dateStart, BeerDay dateStop )
  {
    String clause = "";
    String params[] = null;
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " WHERE (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      // the inner select sums per beer details, the outer join finds the pub of the last drink
      String query = "SELECT pub.id, pub.type, pub.name, pub.note, _t1.*" +
        " FROM (" +
        "SELECT beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note, " +
        "MAX(beer.date) AS _lastdate, " +
        "SUM(volume.volume) AS _vol" +
        " FROM beer JOIN beerdetails ON (beer.details = beerdetails.id) " +
        " JOIN volume ON (beer.volume = volume.id) " +
        clause + " GROUP BY beerdetails.id" +
        " ORDER BY _vol DESC, COALESCE(beerdetails.name, beerdetails.brewery) ASC,beerdetails.grade ASC) _t1" +
        " JOIN beer ON (_t1.id = beer.details)" +
        " JOIN pub ON (beer.pub = pub.id)" +
        " WHERE (beer.date = _lastdate)";
      
      // The pub columns come first and the beer details columns of _t1.* follow at an offset equal
      // to the pub driver's field count, so the select order and that count must agree; when
      // several rows of one details share the latest timestamp, each of them yields its own line.
      try( Cursor cursor = db.rawQuery( query, params ) )
      {
        DetailsTopList list = new DetailsTopList();
        while( cursor.moveToNext() )
        {
          IPub pub = PubDBDriver.getPubFromCursor( cursor, 0 );
          
          IBeerDetails details = BeerDetailsDBDriver.getBeerDetailsFromCursor( cursor, PubDBDriver.CLASS_FIELDS_ARRAY.length );
          
          // The last date and the volume are read by alias, so they do not depend on the width of
          // _t1.*.
          long timeStamp = cursor.getLong( cursor.getColumnIndex( "_lastdate" ) );
          Date date = new Date( timeStamp );
          
          float volume = cursor.getFloat( cursor.getColumnIndex( "_vol" ) );
          
          list.add( new BeerDetailsTopListLine( details, volume, date, pub ) );
        }
        return list;
      }
    }
  }
  
  public DetailsTopList getYearBeerDetailsTopList( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateBeerDetailsTopList( dateStart, dateStop );
  }
  
  public DetailsTopList getDrinkDetailsTopList()
  {
    return getDateDrinkDetailsTopList( null, null );
  }
  
  /**
   * Ranks drink descriptions by volume; a description whose suffix matches a beerdetails id
   * becomes a beer line, and others go through DrinkDetailsFactory and are skipped when it returns
   * null.
   */
  private DetailsTopList getDateDrinkDetailsTopList( BeerDay dateStart, BeerDay dateStop )
  {
    String clause = "";
    String params[] = null;
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " WHERE (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      // beer drink descriptions hold the beer details id after a four character prefix
      String query =
        "SELECT _t1.drink_desc, _t1._lastdate, _t1._vol, " +
        "beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note, " +
        "pub.id, pub.type, pub.name, pub.note" +
        " FROM (" +
        "SELECT beer.drink_desc, MAX(beer.date) AS _lastdate, SUM(volume.volume) AS _vol" +
        " FROM beer JOIN volume ON (beer.volume = volume.id) " + clause +
        " GROUP BY beer.drink_desc ORDER BY _vol DESC " +
        ") _t1 LEFT OUTER JOIN beerdetails ON (SUBSTR(_t1.drink_desc, 5) = beerdetails.id) " +
        "JOIN beer ON (_t1.drink_desc = beer.drink_desc) " +
        "JOIN pub ON (beer.pub = pub.id) " +
        "WHERE (beer.date = _t1._lastdate)";
      
      // The columns are drink_desc, _lastdate and _vol, then six beerdetails columns from index 3,
      // then the pub columns, which is why the pub offset is the details field count plus 3.
      try( Cursor cursor = db.rawQuery( query, params ) )
      {
        DetailsTopList list = new DetailsTopList();
        Set<String> listed = new HashSet<>();
        while( cursor.moveToNext() )
        {
          // A half-on-half drink is stored as two rows with the same date, so the join gives its
          // description twice; it is listed once.
          if( !listed.add( cursor.getString( 0 ) ) )
            continue;
          IPub pub = PubDBDriver.getPubFromCursor( cursor, BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length + 3 );
          
          long timeStamp = cursor.getLong( cursor.getColumnIndex( "_lastdate" ) );
          Date lastDate = new Date( timeStamp );
          
          float volume = cursor.getFloat( cursor.getColumnIndex( "_vol" ) );
          
          // The LEFT OUTER JOIN leaves the beerdetails id NULL when no details match the
          // description suffix, and that NULL decides between the two line kinds.
          if( !cursor.isNull( 3 ) )
          {
            IBeerDetails beerDetails = BeerDetailsDBDriver.getBeerDetailsFromCursor( cursor, 3 );
            list.add( new BeerDetailsTopListLine( beerDetails, volume, lastDate, pub ) );
          }
          else
          {
            // The description is read back by name so drink details can be rebuilt for the
            // non-beer case.
            String drinkDesc = cursor.getString( cursor.getColumnIndex( "drink_desc" ) );
            IDrinkDetails drinkDetails = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc( drinkDesc );
            if( drinkDetails != null )
              list.add( new DrinkDetailsTopListLine( drinkDetails, volume, lastDate, pub ) );
          }
        }
        return list;
      }
    }
  }
  
  public DetailsTopList getYearDrinkDetailsTopList( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateDrinkDetailsTopList( dateStart, dateStop );
  }
  
  public BreweryVolumeTopList getBreweryVolumeTopList()
  {
    return getDateBreweryVolumeTopList( null, null );
  }
  
  /**
   * Volume per brewery string over the interval, with ties ordered by brewery name and no grade
   * filter.
   */
  private BreweryVolumeTopList getDateBreweryVolumeTopList( BeerDay dateStart, BeerDay dateStop )
  {
    String clause = "";
    String params[] = null;
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " WHERE (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      String query = "SELECT beerdetails.brewery, SUM(volume.volume) AS _vol" +
        " FROM beer JOIN beerdetails ON (beer.details = beerdetails.id)" +
        " JOIN volume ON (beer.volume = volume.id)" +
        clause + " GROUP BY beerdetails.brewery" +
        " ORDER BY _vol DESC, beerdetails.brewery ASC";
      
      try( Cursor cursor = db.rawQuery( query, params ) )
      {
        BreweryVolumeTopList list = new BreweryVolumeTopList();
        while( cursor.moveToNext() )
        {
          String brewery = cursor.getString( 0 );
          float volume = cursor.getFloat( 1 );
          list.add( new BreweryVolumeTopListLine( brewery, volume ) );
        }
        return list;
      }
    }
  }
  
  public BreweryVolumeTopList getYearBreweryVolumeTopList( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateBreweryVolumeTopList( dateStart, dateStop );
  }
  
  public DatePubPair getDrinkDetailsFirstDatePub( IDrinkDetails details )
  {
    return getDrinkDetailsFirstOrLastDatePub( details, true );
  }
  
  public DatePubPair getDrinkDetailsLastDatePub( IDrinkDetails details )
  {
    return getDrinkDetailsFirstOrLastDatePub( details, false );
  }
  
  /**
   * With min set, finds the earliest drink of the description over all time; otherwise, the latest
   * one before the midnight of the current beer day. The inner query is an aggregate without GROUP
   * BY, so it yields one row, and SQLite takes its bare beer.details from the row holding that
   * extreme date. The join then finds the matching beer row and its pub. Returns null when nothing
   * joins, which includes the case where no row matched.
   */
  private DatePubPair getDrinkDetailsFirstOrLastDatePub( IDrinkDetails details, boolean min )
  {
    String clause = "";
    String clauseParams[];
    if( !min )
    {
      // the last visit is searched before today
      long timeStamp = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, DateConverter.getMidnight( BeerDay.now( mCtx ) ) ) );
      clause = " AND (beer.date< ?)";
      // The argument order is description then timestamp, matching the inner WHERE.
      clauseParams = new String[]
        {
          details.getDrinkDesc(),
          String.valueOf( timeStamp )
        };
    }
    else
    {
      clauseParams = new String[]
        {
          details.getDrinkDesc()
        };
    }
    
    String query = "SELECT pub.id, pub.type, pub.name, pub.note, _thedate" +
      " FROM " +
      "(" +
      "SELECT beer.details, " + ( min ? "MIN" : "MAX" ) + "(beer.date) AS _thedate FROM beer" +
      " WHERE (beer.drink_desc = ?)" + clause + ") t1" +
      " JOIN beer" +
      " ON ((t1.details = beer.details)" +
      " AND (t1._thedate = beer.date))" +
      " JOIN pub ON (beer.pub = pub.id)";
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( query, clauseParams ) )
      {
        if( cursor.moveToNext() )
        {
          long timeStamp = cursor.getLong( cursor.getColumnIndex( "_thedate" ) );
          Date date = new Date( timeStamp );
          
          IPub pub = PubDBDriver.getPubFromCursor( cursor, 0 );
          
          return new DatePubPair( date, pub );
        }
      }
    }
    return null;
  }
  
  /**
   * One entry per pub and day for the description, newest first, holding that day's earliest
   * timestamp and the volume drunk there.
   */
  public List<DatePubVolume> getDrinkDetailsVisitsList( IDrinkDetails details )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    try( Database db = Database.getInstance() )
    {
      String query = "SELECT _date, _vol, pub.id, pub.type, pub.name, pub.note FROM" +
        " (SELECT MIN(beer.date) AS _date, SUM(volume.volume) AS _vol, beer.pub AS _pub" +
        " FROM beer JOIN volume ON beer.volume = volume.id" +
        " WHERE (beer.drink_desc=?)" +
        " GROUP BY beer.pub, " + dayField + ") JOIN pub" +
        " ON _pub = pub.id ORDER BY _date DESC";
      
      try( Cursor cursor = db.rawQuery( query, new String[] { details.getDrinkDesc() } ) )
      {
        List<DatePubVolume> result = new ArrayList<>();
        while( cursor.moveToNext() )
        {
          long timeStamp = cursor.getLong( 0 );
          float volume = cursor.getFloat( 1 );
          IPub pub = PubDBDriver.getPubFromCursor( cursor, 2 );
          
          result.add( new DatePubVolume( DBDate.valueOf( timeStamp ), pub, volume ) );
        }
        return result;
      }
    }
  }
  
  /**
   * Per-day volume of one description with the day's earliest timestamp; there is no ORDER BY.
   */
  public List<DateVolumePair> getDrinkDetailsBeersListing( IDrinkDetails details )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    
    String sql = "SELECT MIN(beer.date), SUM(volume.volume) FROM beer JOIN volume ON beer.volume = volume.id" +
      " WHERE (beer.drink_desc=?) GROUP BY " + dayField;
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql, new String[] { String.valueOf( details.getDrinkDesc() ) } ) )
      {
        List<DateVolumePair> result = new ArrayList<>();
        while( cursor.moveToNext() )
        {
          long timestamp = cursor.getLong( 0 );
          float volume = cursor.getFloat( 1 );
          result.add( new DateVolumePair( DBDate.valueOf( timestamp ), volume ) );
        }
        return result;
      }
    }
  }
  
  public List<DateDayVolume> getYearBeersList( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateBeersList( dateStart, dateStop );
  }
  
  /**
   * Per-day list for the interval, or for all time when either bound is null; the grade filter or
   * (1 = 1) opens the WHERE so the date condition can be appended with AND, and the nested finally
   * blocks close the cursor before the database.
   */
  public List<DateDayVolume> getDateBeersList( BeerDay dateStart, BeerDay dateStop )
  {
    Database db = Database.getInstance();
    try
    {
      String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
      
      String query = "SELECT MIN(beer.date), SUM(volume.volume), " + dayField +
        " FROM beer JOIN volume ON beer.volume = volume.id" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ? " JOIN beerdetails ON beer.details=beerdetails.id" : "" );
      
      String clause = !Settings.getInstance( mCtx ).getCountNonAlco() ? " WHERE (beerdetails.grade <> 0)" : " WHERE (1 = 1)";
      String params[] = null;
      if( dateStart != null && dateStop != null )
      {
        long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
        long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
        
        clause += " AND (date >= ?) AND (date < ?)";
        params = new String[]
          {
            String.valueOf( timeStamp1 ),
            String.valueOf( timeStamp2 )
          };
      }
      
      clause += " GROUP BY " + dayField;
      final Cursor cursor = db.rawQuery( query + clause, params );
      try
      {
        List<DateDayVolume> result = new ArrayList<>();
        while( cursor.moveToNext() )
        {
          long timestamp = cursor.getLong( 0 );
          float volume = cursor.getFloat( 1 );
          int day = cursor.getInt( 2 );
          result.add( new DateDayVolume( DBDate.valueOf( timestamp ), day, volume ) );
        }
        return result;
      }
      finally
      {
        cursor.close();
      }
    }
    finally
    {
      db.close();
    }
  }
  
  /**
   * Volume per week day for one description over all time, in the same seven-slot layout as
   * getWeekDaysBeerCount; no grade filter is applied.
   */
  public float[] getWeekDaysDrinkCountForBeerDetails( IDrinkDetails drinkDetails )
  {
    return getDateWeekDaysDrinkCountForBeerDetails( null, null, drinkDetails );
  }
  
  private float[] getDateWeekDaysDrinkCountForBeerDetails( BeerDay dateStart, BeerDay dateStop, IDrinkDetails details )
  {
    String weekDayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_week_day" : "beer.week_day";
    
    List<String> paramsList = new ArrayList<>();
    String sql = "SELECT " + weekDayField + ", SUM(volume.volume) FROM beer JOIN volume ON beer.volume = volume.id" +
      " WHERE (1 = 1)";
    if( details != null )
    {
      sql += " AND (beer.drink_desc= ?)";
      paramsList.add( details.getDrinkDesc() );
    }
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      sql += " AND (beer.date >= ?)";
      paramsList.add( String.valueOf( timeStamp1 ) );
      sql += " AND (beer.date < ?)";
      paramsList.add( String.valueOf( timeStamp2 ) );
    }
    
    sql += " GROUP BY " + weekDayField + " ORDER BY " + weekDayField + " ASC";
    
    String[] params = new String[paramsList.size()];
    paramsList.toArray( params );
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql, params ) )
      {
        float[] result = new float[7];
        for( int i = 0; i < 7; ++i )
          result[i] = 0.f;
        
        while( cursor.moveToNext() )
        {
          int recordWeekDay = cursor.getInt( 0 );
          float vol = cursor.getFloat( 1 );
          result[recordWeekDay - 1] = vol;
        }
        return result;
      }
    }
  }
  
  public float[] getYearWeekDaysDrinkCountForBeerDetails( int year, IDrinkDetails drinkDetails )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateWeekDaysDrinkCountForBeerDetails( dateStart, dateStop, drinkDetails );
  }
  
  /**
   * Volume per day and pub within the interval, or over all time when a bound is null; rows are
   * ordered by beer.date, which in a grouped row comes from one of the group's rows.
   */
  public List<BeerDayVolumePub> getBeerDayVolumePubList( BeerDay dateStart, BeerDay dateStop )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    
    List<String> paramsList = new ArrayList<>();
    String sql = "SELECT " + dayField + ", SUM(volume.volume),";
    
    sql += "pub.id, pub.type, pub.name, pub.note";
    
    sql += " FROM beer JOIN pub ON beer.pub = pub.id JOIN volume ON beer.volume = volume.id";
    
    if( !Settings.getInstance( mCtx ).getCountNonAlco() )
    {
      sql += " JOIN beerdetails";
      sql += " ON beer.details=beerdetails.id";
      sql += " WHERE (beerdetails.grade <> 0)";
    }
    else
    {
      sql += " WHERE (1 = 1)";
    }

    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      sql += " AND (beer.date >= ?)";
      paramsList.add( String.valueOf( timeStamp1 ) );
      sql += " AND (beer.date < ?)";
      paramsList.add( String.valueOf( timeStamp2 ) );
    }
    
    sql += " GROUP BY " + dayField + ", beer.pub ORDER BY beer.date";
    
    String[] params = new String[paramsList.size()];
    paramsList.toArray( params );
    
    List<BeerDayVolumePub> resultList = new ArrayList<>();
    try( Database db = Database.getInstance() )
    {
      Cursor cursor = db.rawQuery( sql, params );
      try
      {
        while( cursor.moveToNext() )
        {
          int beerDay = cursor.getInt( 0 );
          float volume = cursor.getFloat( 1 );
          IPub pub = PubDBDriver.getPubFromCursor( cursor, 2 );
          
          resultList.add( new BeerDayVolumePub( beerDay, volume, pub ) );
        }
      }
      finally
      {
        cursor.close();
      }
    }
    return resultList;
  }
  
  /**
   * Receives each distinct drinking day, in ascending order, from iterateBeerDaysInInterval.
   */
  private static interface IBeerDaysIteratorCallback
  {
    public void beerDay( int day );
  }
  
  /**
   * Finds the longest run of consecutive days. For days 10, 11, 12, 15 and 16, the run starting at
   * 10 reaches 3 and is stored when 15 breaks it; the run starting at 15 ends at 2, so the result
   * is day 10 with 3. The >= comparisons let a later run of equal length replace an earlier one.
   */
  private static class WetPeriodEvaluator implements IBeerDaysIteratorCallback
  {
    private int mMaxCount = 0;
    private int mMaxDay = 0;
    private int mCurrentDay = 0;
    private int mCurrentCount = 0;
    private int mPrevDay = 0;
    
    @Override
    public void beerDay( int day )
    {
      // An mPrevDay of 0 marks that no day has been seen yet.
      if( mPrevDay > 0 )
      {
        if( day - mPrevDay == 1 )
        {
          ++mCurrentCount;
        }
        else
        {
          // On a break, the finished run is compared first, and then a new run starts at this day.
          if( mCurrentCount >= mMaxCount )
          {
            mMaxDay = mCurrentDay;
            mMaxCount = mCurrentCount;
          }
          mCurrentCount = 1;
          mCurrentDay = day;
        }
      }
      else
      {
        mCurrentDay = day;
        mCurrentCount = 1;
      }
      mPrevDay = day;
    }
    
    /**
     * The run still open at the end has not been compared yet, so it is checked here; an mMaxDay
     * of 0 means no day arrived, and null is returned. The run length is returned in the volume
     * slot of the pair.
     */
    public BeerDayVolumePair getResult()
    {
      if( mCurrentCount >= mMaxCount )
      {
        mMaxDay = mCurrentDay;
        mMaxCount = mCurrentCount;
      }
      if( mMaxDay != 0 )
      {
        return new BeerDayVolumePair( BeerDay.at( DateConverter.epochDaysToDate( mMaxDay, -1 ) ), mMaxCount );
      }
      return null;
    }
  }
  
  /**
   * Finds the longest stretch of days without drinking between firstDate and lastDate, given the
   * drinking days in ascending order.
   */
  private static class DryPeriodEvaluator implements IBeerDaysIteratorCallback
  {
    private final int mLastDate;
    private int mMaxCount = 0;
    private int mMaxDay = 0;
    private int mPrevDay;
    
    public DryPeriodEvaluator(  Date firstDate, Date lastDate )
    {
      // Starting one day before firstDate makes a gap before the first drinking day begin at
      // firstDate itself.
      Calendar c = Calendar.getInstance();
      c.setTime( firstDate );
      c.add( Calendar.DAY_OF_YEAR, -1 );
      // These epoch-day numbers are compared directly with the queried day values, so the code
      // treats both as the same day scale.
      mPrevDay = DateConverter.getEpochDays( c.getTime() );
      mLastDate = DateConverter.getEpochDays( lastDate );
    }
    
    @Override
    public void beerDay( int day )
    {
      // A gap between two drinking days excludes both of them: a previous day of 103 and a day of
      // 110 give 6 dry days starting at 104.
      if( day - mPrevDay - 1 >= mMaxCount )
      {
        mMaxCount = day - mPrevDay - 1;
        mMaxDay = mPrevDay + 1;
      }
      mPrevDay = day;
    }
    
    /**
     * Compares the stretch after the last drinking day up to lastDate; when it wins, its length
     * also counts lastDate, so a last drinking day of 110 and a lastDate of 120 give 10 days from
     * 111. With no drinking days, a firstDate of 100 and a lastDate of 120, the whole span gives
     * 21 days from day 100.
     */
    public BeerDayVolumePair getResult()
    {
      if( mLastDate - mPrevDay - 1 >= mMaxCount )
      {
        mMaxCount = mLastDate - mPrevDay;
        mMaxDay = mPrevDay + 1;
      }
      return new BeerDayVolumePair( BeerDay.at( DateConverter.epochDaysToDate( mMaxDay, -1 ) ), mMaxCount );
    }
  }
  
  public BeerDayVolumePair getLongestDryDaysPeriod( Date firstDate, Date lastDate )
  {
    return getIntervalLongestDryDaysPeriod( null, null, firstDate, lastDate );
  }
  
  public BeerDayVolumePair getYearLongestDryDaysPeriod( int year, Date firstDate, Date lastDate )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getIntervalLongestDryDaysPeriod( dateStart, dateStop, firstDate, lastDate );
  }
  
  /**
   * The drinking days can be limited to an interval, while firstDate and lastDate set the ends of
   * the span that is measured.
   */
  private BeerDayVolumePair getIntervalLongestDryDaysPeriod( BeerDay dateStart, BeerDay dateStop, Date firstDate, Date lastDate )
  {
    DryPeriodEvaluator evaluator = new DryPeriodEvaluator( firstDate, lastDate );
    iterateBeerDaysInInterval( dateStart, dateStop, evaluator );
    return evaluator.getResult();
  }
  
  public BeerDayVolumePair getLongestWetDaysPeriod()
  {
    return getIntervalLongestWetDaysPeriod( null, null );
  }
  
  public BeerDayVolumePair getYearLongestWetDaysPeriod( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getIntervalLongestWetDaysPeriod( dateStart, dateStop );
  }
  
  private BeerDayVolumePair getIntervalLongestWetDaysPeriod( BeerDay dateStart, BeerDay dateStop )
  {
    WetPeriodEvaluator evaluator = new WetPeriodEvaluator();
    iterateBeerDaysInInterval( dateStart, dateStop, evaluator );
    return evaluator.getResult();
  }
  
  /**
   * Feeds each distinct day value to the callback in ascending order, and both evaluators depend
   * on that order and on the values being distinct. Grade 0 rows are skipped when the setting says
   * so, so a day with only such rows counts as dry.
   */
  private void iterateBeerDaysInInterval( BeerDay dateStart, BeerDay dateStop, IBeerDaysIteratorCallback clb )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    
    List<String> paramsList = new ArrayList<>();
    
    String sql = "SELECT DISTINCT(" + dayField + ") FROM beer";
    
    if( !Settings.getInstance( mCtx ).getCountNonAlco() )
    {
      sql += " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)";
    }
    else
    {
      sql += " WHERE (1 = 1)";
    }
    
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );

      sql += " AND (beer.date >= ?)";
      paramsList.add( String.valueOf( timeStamp1 ) );
      
      sql += " AND (beer.date < ?)";
      paramsList.add( String.valueOf( timeStamp2 ) );
    }
    
    sql += " ORDER BY " + dayField;
    
    String[] params = new String[paramsList.size()];
    paramsList.toArray( params );
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( sql, params ) )
      {
        while( cursor.moveToNext() )
        {
          int day = cursor.getInt( 0 );
          clb.beerDay( day );
        }
      }
    }
  }
  
  public PersonalTopList getPersonalTopList( int count )
  {
    return getIntervalPersonalTopList( null, null, count );
  }
  
  public PersonalTopList getYearPersonalTopList( int year, int count )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getIntervalPersonalTopList( dateStart, dateStop, count );
  }
  
  /**
   * Sums volume per pub and drink description pair, biggest first; a count above 0 adds a LIMIT,
   * and 0 or less returns every pair.
   */
  private PersonalTopList getIntervalPersonalTopList( BeerDay dateStart, BeerDay dateStop, int count )
  {
    String intervalClause1 = !Settings.getInstance( mCtx ).getCountNonAlco() ?
      " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)" : " WHERE (1 = 1)";
    
    String intervalClause2 = "";
    String intervalParams[] = null;
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      intervalClause2 = " AND (date >= ?) AND (date < ?)";
      intervalParams = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    String limitClause = "";
    if( count > 0 )
    {
      limitClause = " LIMIT " + count;
    }
    
    try( Database db = Database.getInstance() )
    {
      String query = "SELECT beer.drink_desc, SUM(volume.volume) AS _vol, pub.id, pub.type, pub.name, pub.note"
        + " FROM beer JOIN pub ON (beer.pub = pub.id)"
        + " JOIN volume ON (beer.volume = volume.id)" +
        intervalClause1 + intervalClause2 + " GROUP BY beer.pub, beer.drink_desc ORDER BY _vol DESC" +
        limitClause;

      try( Cursor cursor = db.rawQuery( query, intervalParams ) )
      {
        PersonalTopList list = new PersonalTopList();
        while( cursor.moveToNext() )
        {
          String drinkDesc = cursor.getString( 0 );
          float vol = cursor.getFloat( 1 );
          IPub pub = PubDBDriver.getPubFromCursor( cursor, 2 );
          // The drink details of each line are rebuilt from its description string.
          list.add( new PersonalTopListLine( pub, DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc( drinkDesc ), vol ) );
        }
        return list;
      }
    }
  }
  
  public PubTopList getPubTypeTopList()
  {
    return getDatePubTypeTopList( null, null );
  }
  
  public PubTopList getYearPubTypeTopList( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDatePubTypeTopList( dateStart, dateStop );
  }
  
  /**
   * One line per pub type with its summed volume; the pub columns from index 2 describe one pub of
   * that type taken from the group.
   */
  private PubTopList getDatePubTypeTopList( BeerDay dateStart, BeerDay dateStop )
  {
    String intervalClause1 = !Settings.getInstance( mCtx ).getCountNonAlco() ?
      " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)" : " WHERE (1 = 1)";
    
    String intervalClause2 = "";
    String intervalParams[] = null;
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      intervalClause2 = " AND (date >= ?) AND (date < ?)";
      intervalParams = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {

      String query = "SELECT pub.type, SUM(volume.volume) AS _vol, pub.id, pub.type, pub.name, pub.note"
        + " FROM beer JOIN pub ON (beer.pub = pub.id)"
        + " JOIN volume ON (beer.volume = volume.id)" +
        intervalClause1 + intervalClause2 + " GROUP BY pub.type ORDER BY _vol DESC";
      
      try( Cursor cursor = db.rawQuery( query, intervalParams ) )
      {
        PubTopList list = new PubTypeTopList();
        while( cursor.moveToNext() )
        {
          int type = cursor.getInt( 0 );
          
          float vol = cursor.getFloat( 1 );
          
          // bars are summed as one group without a representative pub
          IPub pub = null;
          if( type != 100 )
            pub = PubDBDriver.getPubFromCursor( cursor, 2 );
          
          // Type lines carry no last visit and a visit count of 0.
          list.add( new PubTopListLine( pub, null, vol, 0 ) );
        }
        return list;
      }
    }
  }
  
  public int getYearVirginPubsCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateVirginPubsCount( dateStart, dateStop );
  }
  
  /**
   * The inner query finds the earliest beer of each type 100 pub over all time, and only pubs
   * whose first beer falls in [dateStart, dateStop) are counted, so a pub first visited earlier is
   * not counted even when it is visited inside the interval.
   */
  private int getDateVirginPubsCount( BeerDay dateStart, BeerDay dateStop )
  {
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    try( Database db = Database.getInstance() )
    {
      // String.format, using the app locale, writes the two long timestamps in place of the %d
      // markers instead of binding them.
      String sql = String.format( Helper.getLocale( mCtx ),
        "SELECT COUNT(*) FROM (SELECT MIN(beer.date) AS visit FROM beer JOIN pub ON (beer.pub = pub.id) WHERE pub.type = 100" +
        " GROUP BY beer.pub) WHERE (visit >= %d) AND (visit < %d)", timeStamp1, timeStamp2 );
      try( Cursor cursor = db.rawQuery( sql, null ) )
      {
        if( cursor.moveToNext() )
        {
          int cnt = cursor.getInt( 0 );
          return cnt;
        }
      }
    }
    return 0;
  }
  
  public VirginPubList getYearVirginPubs( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateVirginPubs( dateStart, dateStop );
  }
  
  /**
   * Uses the same first-visit rule as getDateVirginPubsCount and lists the pubs with the newest
   * first visit first.
   */
  private VirginPubList getDateVirginPubs( BeerDay dateStart, BeerDay dateStop )
  {
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    try( Database db = Database.getInstance() )
    {
      String sql = String.format( Helper.getLocale( mCtx ),
        "SELECT * FROM (SELECT pub.id, pub.type, pub.name, pub.note, MIN(beer.date) AS visit FROM beer JOIN pub ON (beer.pub = pub.id) WHERE " +
        "pub.type = 100 GROUP BY beer.pub) WHERE (visit >= %d)" +
        " AND (visit < %d) ORDER BY visit DESC", timeStamp1, timeStamp2 );
      try( Cursor cursor = db.rawQuery( sql, null ) )
      {
        VirginPubList list = new VirginPubList();
        while( cursor.moveToNext() )
        {
          IPub pub = PubDBDriver.getPubFromCursor( cursor, 0 );
          // The visit column comes right after the pub columns, at the pub driver's field count.
          long timestamp = cursor.getLong( PubDBDriver.CLASS_FIELDS_ARRAY.length );
          Date firstVisit = DBDate.valueOf( timestamp );
          list.add( new VirginPubListLine( pub, firstVisit ) );
        }
        return list;
      }
    }
  }
  
  public int getYearVirginBreweriesCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateVirginBreweriesCount( dateStart, dateStop );
  }
  
  /**
   * Counts drink descriptions whose earliest row over all time falls in the interval.
   */
  private int getDateVirginBreweriesCount( BeerDay dateStart, BeerDay dateStop )
  {
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    try( Database db = Database.getInstance() )
    {
      String sql = String.format( Helper.getLocale( mCtx ),
        "SELECT COUNT(*) FROM (SELECT MIN(beer.date) AS visit FROM beer GROUP BY beer.drink_desc) WHERE (visit >= %d)" +
        " AND (visit < %d)", timeStamp1, timeStamp2 );
      try( Cursor cursor = db.rawQuery( sql, null ) )
      {
        if( cursor.moveToNext() )
        {
          int cnt = cursor.getInt( 0 );
          return cnt;
        }
      }
    }
    return 0;
  }
  
  public VirginDrinkList getYearVirginDrinks( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateVirginDrinks( dateStart, dateStop );
  }
  
  /**
   * Lists drink descriptions first drunk in the interval, newest first. The details and pub
   * columns of each grouped row come from the row SQLite pairs with MIN(beer.date), and the inner
   * join with beerdetails drops rows without details.
   */
  private VirginDrinkList getDateVirginDrinks( BeerDay dateStart, BeerDay dateStop )
  {
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    try( Database db = Database.getInstance() )
    {
      String sql = String.format( Helper.getLocale( mCtx ),
        "SELECT * FROM (SELECT beer.drink_desc, MIN(beer.date) AS visit, " +
        "beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note, " +
        "pub.id, pub.type, pub.name, pub.note FROM beer JOIN beerdetails" +
        " ON (beer.details = beerdetails.id) JOIN pub ON (beer.pub = pub.id)" +
        " GROUP BY beer.drink_desc) WHERE (visit >= %d) AND (visit < %d) ORDER BY visit DESC",
        timeStamp1, timeStamp2 );
      
      try( Cursor cursor = db.rawQuery( sql, null ) )
      {
        VirginDrinkList list = new VirginDrinkList();
        while( cursor.moveToNext() )
        {
          String drinkDesc = cursor.getString( 0 );
          long timestamp = cursor.getLong( 1 );
          Date visit = DBDate.valueOf( timestamp );
          
          // The pub columns follow drink_desc, visit and the six beerdetails columns, hence the
          // details field count plus 2.
          IPub pub = PubDBDriver.getPubFromCursor( cursor, BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length + 2 );
          
          // Beer descriptions use the joined details read from column 2; other types are rebuilt
          // from the description and skipped when the factory returns null.
          if( DrinkDetailsFactory.getBreweryDrinkType( drinkDesc ) == IDrinkDetails.EDrinkType.DRINK_TYPE_BEER )
          {
            IBeerDetails details = BeerDetailsDBDriver.getBeerDetailsFromCursor( cursor, 2 );
            list.add( new VirginDrinkListLine( details.getSmartDesc(), visit, pub, details.getNote() ) );
          }
          else
          {
            IDrinkDetails drink = DrinkDetailsFactory.createDrinkDetailsFromDrinkDesc( drinkDesc );
            if( drink != null )
            {
              String desc = drink.getMultiLineDesc();
              list.add( new VirginDrinkListLine( desc, visit, pub, drink.getNote() ) );
            }
          }
        }
        return list;
      }
    }
    
  }
  
  public VirginDrinkList getYearVirginBeerDetails( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    
    return getDateVirginBeerDetails( dateStart, dateStop );
  }
  
  /**
   * First appearance per beer details id rather than per description; the columns are visit, the
   * six details columns and then the pub.
   */
  private VirginDrinkList getDateVirginBeerDetails( BeerDay dateStart, BeerDay dateStop )
  {
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    try( Database db = Database.getInstance() )
    {
      String sql = String.format( Helper.getLocale( mCtx ),
        "SELECT * FROM (SELECT MIN(beer.date) AS visit, " +
        "beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note, " +
        "pub.id, pub.type, pub.name, pub.note FROM beer JOIN beerdetails" +
        " ON (beer.details = beerdetails.id) JOIN pub ON (beer.pub = pub.id)" +
        " GROUP BY beer.details) WHERE (visit >= %d) AND (visit < %d) ORDER BY visit DESC",
        timeStamp1, timeStamp2 );
      
      try( Cursor cursor = db.rawQuery( sql, null ) )
      {
        VirginDrinkList list = new VirginDrinkList();
        while( cursor.moveToNext() )
        {
          
          long timestamp = cursor.getLong( 0 );
          Date visit = DBDate.valueOf( timestamp );
          
          IBeerDetails details = BeerDetailsDBDriver.getBeerDetailsFromCursor( cursor, 1 );
          // The pub starts after visit and the details columns, at the details field count plus 1.
          IPub pub = PubDBDriver.getPubFromCursor( cursor, BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length + 1 );
          
          list.add( new VirginDrinkListLine( details.getSmartDesc(), visit, pub, details.getNote() ) );
        }
        return list;
      }
    }
  }
  
  public int getBottlesCount()
  {
    return getDateBottlesCount( null, null );
  }
  
  public int getYearBottlesCount( int year )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    return getDateBottlesCount( dateStart, dateStop );
  }
  
  /**
   * Counts rows, not volume, at pubs of type 0, over all time or within the interval.
   */
  private int getDateBottlesCount( BeerDay dateStart, BeerDay dateStop )
  {
    String params[] = null;
    String clause = "";
    if( dateStart != null && dateStop != null )
    {
      long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
      long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
      
      clause = " AND (date >= ?) AND (date < ?)";
      params = new String[]
        {
          String.valueOf( timeStamp1 ),
          String.valueOf( timeStamp2 )
        };
    }
    
    try( Database db = Database.getInstance() )
    {
      // The date clause starts with AND because the type filter already opened the WHERE.
      String sql = "SELECT COUNT(*) FROM beer JOIN pub ON (beer.pub = pub.id) WHERE (pub.type = 0)" +
        clause;
      
      try( Cursor cursor = db.rawQuery( sql, params ) )
      {
        if( cursor.moveToNext() )
        {
          int count = cursor.getInt( 0 );
          return count;
        }
      }
    }
    return 0;
  }
  
  public BeerDay getYearDateWithVolumeSum( int year, float volume )
  {
    BeerDay dateStart = DateConverter.getYearStart( year );
    BeerDay dateStop = DateConverter.getYearStart( year + 1 );
    return getDateWithVolumeSum( dateStart, dateStop, volume );
  }
  
  /**
   * Walks the rows of the interval in day order, adding each volume, and returns the day on which
   * the running total first reaches the requested volume, or null when it never does. For a target
   * of 1.0 and rows (5, 0.5), (5, 0.3) and (6, 0.5), the total is 0.8 on day 5 and 1.3 on day 6,
   * so day 6 is returned. No grade filter is applied.
   */
  private BeerDay getDateWithVolumeSum( BeerDay dateStart, BeerDay dateStop, float volume )
  {
    String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer.beer_day" : "beer.day";
    
    long timeStamp1 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) );
    long timeStamp2 = DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) );
    
    String query = "SELECT " + dayField + ", volume.volume FROM beer JOIN volume ON (beer.volume = volume.id)" +
      " WHERE (date >= ?) AND (date < ?) ORDER BY " +
      dayField;
    
    try( Database db = Database.getInstance() )
    {
      try( Cursor cursor = db.rawQuery( query, new String[]
      { String.valueOf( timeStamp1 ), String.valueOf( timeStamp2 ) } ) )
      {
        // first day on which the running volume total reaches the requested sum
        float sum = 0.f;
        while( cursor.moveToNext() )
        {
          sum += cursor.getFloat( 1 );
          if( sum >= volume )
          {
            int beerDay = cursor.getInt( 0 );
            BeerDay result = BeerDay.at( DateConverter.epochDaysToDate( beerDay, -1 ) );
            return result;
          }
        }
      }
    }
    return null;
  }

  
  /**
   * Template for queries whose first row holds a timestamp in column 0 and a volume in column 1.
   */
  private abstract static class BeerDateVolumeQuery
  {
    DateVolumePair execute()
    {
      Database db = Database.getInstance();
      String sql = getQuery();
      String[] params = getParams();
      
      DateVolumePair result;
      Cursor cursor = db.rawQuery( sql, params );
      if( cursor.moveToNext() )
      {
        long timestamp = cursor.getLong( 0 );
        float volume = cursor.getFloat( 1 );
        
        result = new DateVolumePair( DBDate.valueOf( timestamp ), volume );
      }
      else
      {
        // When no row comes back, the result is the current time with volume 0, so execute never
        // returns null.
        result = new DateVolumePair( new Date(), 0.f );
      }
      cursor.close();
      db.close();
      return result;
    }
    
    protected abstract String getQuery();
    
    protected abstract String[] getParams();
  }
  
  /**
   * Groups by the chosen day column, takes the largest summed volume and breaks ties toward the
   * later date; the returned date is the beer.date of one row in that group.
   */
  private class MaxBeersDayQuery extends BeerDateVolumeQuery
  {
    @Override
    protected String getQuery()
    {
      String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
      String query = "SELECT beer.date, SUM(volume.volume) AS _beer_count FROM beer JOIN volume ON beer.volume = volume.id" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)" : "" ) +
        " GROUP BY beer." + dayField + " ORDER BY _beer_count DESC, beer.date DESC LIMIT 1";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return null;
    }
  }
  
  private class YearMaxBeersDayQuery extends BeerDateVolumeQuery
  {
    private final String mStart, mStop;
    
    /**
     * The bounds are converted once here, while the SQL reads the settings each time getQuery
     * runs.
     */
    public YearMaxBeersDayQuery( int year )
    {
      BeerDay dateStart = DateConverter.getYearStart( year );
      BeerDay dateStop = DateConverter.getYearStart( year + 1 );
      mStart = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStart ) ) );
      mStop = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, dateStop ) ) );
    }
    
    @Override
    protected String getQuery()
    {
      String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
      String query = "SELECT beer.date, SUM(volume.volume) AS _beer_count FROM beer JOIN volume ON beer.volume = volume.id" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ? " JOIN beerdetails ON beer.details=beerdetails.id"
          : "" ) + " WHERE (beer.date>=?) AND (beer.date<?)" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ? " AND (beerdetails.grade <> 0)" : "" ) +
        " GROUP BY beer." + dayField + " ORDER BY _beer_count DESC, beer.date DESC LIMIT 1";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return new String[]{ mStart, mStop };
    }
  }
  
  private class TotalBeerVolumeQuery extends FloatNumberQuery
  {
    @Override
    protected String getQuery()
    {
      String query = !Settings.getInstance( mCtx ).getCountNonAlco() ?
        "SELECT SUM(volume.volume) FROM beer JOIN volume ON beer.volume=volume.id" +
          " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)" :
          "SELECT SUM(volume.volume) FROM beer JOIN volume ON beer.volume=volume.id";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return null;
    }
  }
  
  private class RealAverageBeerVolumeQuery extends FloatNumberQuery
  {
    
    @Override
    protected String getQuery()
    {
      String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
      String query = "SELECT AVG(_beer_count) FROM " +
        "(SELECT SUM(volume.volume) AS _beer_count FROM beer JOIN volume ON beer.volume = volume.id" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ?
          " JOIN beerdetails ON beer.details=beerdetails.id WHERE (beerdetails.grade <> 0)" : "" ) +
          " GROUP BY beer." + dayField + ")";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return null;
    }
  }
  
  /**
   * Averages per-day sums within [start, stop); the grade join and the grade filter are inserted
   * at two points so the filter follows the date WHERE.
   */
  private class IntervalRealAverageBeerVolumeQuery extends FloatNumberQuery
  {
    String mStart, mStop;
    
    IntervalRealAverageBeerVolumeQuery( BeerDay beerDate1, BeerDay beerDate2 )
    {
      mStart = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, beerDate1 ) ) );
      mStop = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, beerDate2 ) ) );
    }
    
    @Override
    protected String getQuery()
    {
      String dayField = Settings.getInstance( mCtx ).getUseBeerDay() ? "beer_day" : "day";
      String query = "SELECT AVG(_beer_count) FROM " +
        "(SELECT SUM(volume.volume) AS _beer_count FROM beer JOIN volume ON beer.volume = volume.id" +
        ( !Settings.getInstance( mCtx ).getCountNonAlco() ? " JOIN beerdetails ON beer.details=beerdetails.id" : "" ) +
          " WHERE (beer.date>=?) AND (beer.date<?)" +
          ( !Settings.getInstance( mCtx ).getCountNonAlco() ? " AND (beerdetails.grade <> 0)" : "" ) +
          " GROUP BY beer." + dayField + ")";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return new String[]{ mStart, mStop };
    }
  }
  
  /**
   * Sum within [start, stop); an mNonAlco of true counts grade 0 rows, and false excludes them.
   */
  private class IntervalBeerVolumeQuery extends FloatNumberQuery
  {
    private final String mStart, mStop;
    private final boolean mNonAlco;
    
    IntervalBeerVolumeQuery( BeerDay beerDate1, BeerDay beerDate2 )
    {
      mStart = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, beerDate1 ) ) );
      mStop = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, beerDate2 ) ) );
      // The setting is captured at construction, so a later change does not affect an existing
      // query object.
      mNonAlco = Settings.getInstance( mCtx ).getCountNonAlco();
    }
    
    IntervalBeerVolumeQuery( BeerDay beerDate1, BeerDay beerDate2, boolean nonAlco )
    {
      mStart = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, beerDate1 ) ) );
      mStop = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, beerDate2 ) ) );
      mNonAlco = nonAlco;
    }
    
    @Override
    protected String getQuery()
    {
      String query = !mNonAlco ?
        "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume=volume.id) JOIN beerdetails ON beer.details=beerdetails.id" +
          " WHERE ((beer.date>=?) AND (beer.date<?)) AND (beerdetails.grade <> 0)" :
          "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume=volume.id)" +
          " WHERE ((beer.date>=?) AND (beer.date<?))";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return new String[]{ mStart, mStop };
    }
  }
  
  /**
   * A single beer day as the half-open interval from its midnight to the next midnight.
   */
  private class DayBeerVolumeQuery extends IntervalBeerVolumeQuery
  {
    DayBeerVolumeQuery( BeerDay day )
    {
      super( DateConverter.getMidnight( day ), DateConverter.getNextMidnight( day ) );
    }
  }
  
  private class YearBeerVolumeQueryWithNonAlco extends YearBeerVolumeQuery
  {
    YearBeerVolumeQueryWithNonAlco( int year )
    {
      super( year, true );
    }
  }
  
  private class YearBeerVolumeQueryOnlyAlco extends YearBeerVolumeQuery
  {
    YearBeerVolumeQueryOnlyAlco( int year )
    {
      super( year, false );
    }
  }
  
  /**
   * A whole year, from the start of the year to the start of the next; the one-argument form takes
   * the grade filter from the settings.
   */
  private class YearBeerVolumeQuery extends IntervalBeerVolumeQuery
  {
    YearBeerVolumeQuery( int year )
    {
      super( DateConverter.getYearStart( year ), DateConverter.getYearStart( year + 1 ) );
    }

    YearBeerVolumeQuery( int year, boolean nonAlco )
    {
      super( DateConverter.getYearStart( year ), DateConverter.getYearStart( year + 1 ), nonAlco );
    }
  }
  
  private class YearRealAverageBeerVolumeQuery extends IntervalRealAverageBeerVolumeQuery
  {
    public YearRealAverageBeerVolumeQuery( int year )
    {
      super( DateConverter.getYearStart( year ), DateConverter.getYearStart( year + 1 ) );
    }
  }
  
  private class PubBeerVolumeQuery extends FloatNumberQuery
  {
    private final String mID;
    private final boolean mNonAlco;
    
    PubBeerVolumeQuery( IPub pub )
    {
      // The pub id is turned into a string once, at construction.
      mID = String.valueOf( pub.getID() );
      mNonAlco = Settings.getInstance( mCtx ).getCountNonAlco();
    }
    
    @Override
    protected String getQuery()
    {
      String query = !mNonAlco ?
        "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume=volume.id) JOIN beerdetails ON beer.details=beerdetails.id" +
          " WHERE (beer.pub =?) AND (beerdetails.grade <> 0)" :
          "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume=volume.id)" +
          " WHERE (beer.pub =?)";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return new String[]{ String.valueOf( mID ) };
    }
  }
  
  private class DatePubBeerVolumeQuery extends FloatNumberQuery
  {
    /**
     * The one-day constructor uses the midnights of the beer day, and the two-date constructor
     * takes any interval; the argument order start, stop, id matches the WHERE.
     */
    private String mID, mStart, mStop;
    
    DatePubBeerVolumeQuery( BeerDay day, IPub pub )
    {
      init( DateConverter.getMidnight( day ), DateConverter.getNextMidnight( day ), pub );
    }
    
    DatePubBeerVolumeQuery( BeerDay date1, BeerDay date2, IPub pub )
    {
      init( date1, date2, pub );
    }
    
    private void init( BeerDay date1, BeerDay date2, IPub pub )
    {
      mStart = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, date1 ) ) );
      mStop = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, date2 ) ) );
      mID = String.valueOf( pub.getID() );
    }
    
    @Override
    protected String getQuery()
    {
      // The grade setting is read each time the query is built, unlike IntervalBeerVolumeQuery,
      // which reads it at construction.
      String query = !Settings.getInstance( mCtx ).getCountNonAlco() ?
        "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume=volume.id) JOIN beerdetails ON beer.details=beerdetails.id" +
          " WHERE ((beer.date>=?) AND (beer.date<?) AND (beer.pub =?)) AND (beerdetails.grade <> 0)" :
          "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume=volume.id)" +
          " WHERE ((beer.date>=?) AND (beer.date<?) AND (beer.pub =?))";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return new String[]{ mStart, mStop, mID };
    }
  }
  
  /**
   * Volume of one drink description within a year, with no grade filter; the bounds and the
   * description are fixed at construction.
   */
  private class YearDrinkDescVolumeQuery extends FloatNumberQuery
  {
    private final String mStart, mStop, mDrinkDesc;
    
    public YearDrinkDescVolumeQuery( int year, IDrinkDetails details )
    {
      mStart = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, DateConverter.getYearStart( year ) ) ) );
      mStop = String.valueOf( DBDate.valueOf( DateConverter.convertFromBeerDay( mCtx, DateConverter.getYearStart( year + 1 ) ) ) );
      mDrinkDesc = details.getDrinkDesc();
    }
    
    @Override
    protected String getQuery()
    {
      String query = "SELECT SUM(volume.volume) FROM beer JOIN volume ON (beer.volume = volume.id) WHERE " +
      "(beer.date>=?) AND " +
      "(beer.date<?) AND " +
      "(beer.drink_desc = ?)";
      return query;
    }
    
    @Override
    protected String[] getParams()
    {
      return new String[]{ mStart, mStop, mDrinkDesc };
    }
  }
}
