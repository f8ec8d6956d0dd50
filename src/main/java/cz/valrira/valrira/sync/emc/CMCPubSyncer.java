/*
 * Synchronizes local pubs one way from a remote HTML table of pubs. Sync downloads the whole
 * export into memory and counts row markers in a first pass to size the progress bar, then parses
 * the same bytes with CHTTPParser. CMCPubTableParserClient turns each data row into a pooled
 * CMCPub and passes it to SyncItem between SyncStart and SyncStop. The Add, Merge, Delete and
 * IsValidLocalID overrides work on the local pub database, and Add and Merge copy only the pub
 * name even though every cell is parsed.
 */
package cz.valrira.valrira.sync.emc;

import android.content.Context;
import android.preference.PreferenceManager;

import cz.valrira.valrira.CHTTPConnection;
import cz.valrira.valrira.CObjectPool;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.PubFactory;
import cz.valrira.valrira.sync.COneWaySyncer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CMCPubSyncer extends COneWaySyncer {
    public static final String SYNC_TABLE_NAME = "sync_mc";

    private Context mCtx;

    /**
     * Sync calls these in order: StartDownload before the request, StartPrepare before counting
     * rows, StartProcess with the row count, then CurrentProcessProgress with a running row number
     * from TableRow.
     */
    interface IProgressListener {
        public void StartDownload();
        public void StartPrepare();
        public void StartProcess(int pCount);
        public void CurrentProcessProgress(int tmpLineIndex);
    }

    /**
     * Default source, used when the shared preference mc_pubs_url is not set.
     */
    private static final String MC_PUB_TABLE_URL    = "http://pubexport.example/export.php";

    /**
     * Set only by the package-private constructor, which also creates CMCPubPool; Sync and
     * TableRow both call it.
     */
    private IProgressListener   ProgressListener;

    /////////////////////////////////////// REMOTE ENTRY /////////////////////////////////////////////
    private static class CMCPub implements ISyncRemoteItem, CObjectPool.IPoolObject {
        /**
         * Mutable, so a pooled CMCPub can refill the same instances through Initialize for every
         * row.
         */
        static class CBeerInfo {
            private String  Brewery;
            private int     Grade;
            private float   Price;

            CBeerInfo(String pBrewery, int pGrade, float pPrice) {
                Initialize(pBrewery, pGrade, pPrice);
            }

            void Initialize(String pBrewery, int pGrade, float pPrice) {
                Brewery = pBrewery;
                Grade = pGrade;
                Price = pPrice;
            }

            String GetBrewery() {return Brewery;}
            int GetGrade() {return Grade;}
            float GetPrice() {return Price;}
        }

        /**
         * Gives every new CMCPub non-null beer entries, which Initialize then overwrites in place.
         */
        static class CEmptyBeerInfo extends CBeerInfo {
            CEmptyBeerInfo() {
                super("", 0, 0);
            }
        }

        static class CMCPubFactory implements CObjectPool.IPoolObjectFactory {

            @Override
            public CObjectPool.IPoolObject createPoolObject() {
                return new CMCPub();
            }
        }

        /**
         * One remote table row. The pool reuses instances, so Initialize overwrites every field
         * for each row.
         */
        private long    ID;
        private double  Latitude;
        private double  Longitude;
        private String  Name;
        private String  Description;
        private String  Author;
        private Date    _Date;
        private boolean Garden;
        private boolean NonSmoking;
        CBeerInfo       PrimaryBeer;
        CBeerInfo       SecondaryBeer;

        CMCPub() {
            PrimaryBeer = new CEmptyBeerInfo();
            SecondaryBeer = new CEmptyBeerInfo();
        }

        /**
         * Replaces every field and refills the existing beer entries rather than allocating new
         * ones.
         */
        void Initialize(long pID, double pLatitute, double pLongitude, String pName, String pDescription,
                        String pAuthor, Date pDate, boolean pGarden, boolean pNonSmoking,
                        String pPrimaryBrewery, int pPrimaryGrade, float pPrimaryPrice,
                        String pSecondaryBrewery, int pSecondaryGrade, float pSecondaryPrice) {
            ID = pID;
            Latitude = pLatitute;
            Longitude = pLongitude;
            Name = pName;
            Description = pDescription;
            Author = pAuthor;
            _Date = pDate;
            Garden = pGarden;
            NonSmoking = pNonSmoking;
            PrimaryBeer.Initialize(pPrimaryBrewery, pPrimaryGrade, pPrimaryPrice);
            SecondaryBeer.Initialize(pSecondaryBrewery, pSecondaryGrade, pSecondaryPrice);
        }

        /**
         * The row's ID cell, exposed through ISyncRemoteItem.
         */
        @Override
        public long GetRemoteID() { return ID; }

        long GetID() { return ID; }
        double GetLatitude() {return Latitude;}
        double GetLongitude() {return Longitude;}
        String GetName() {return Name;}
        String GetDescription() { return Description;}
        String GetAuthor() {return Author;}
        Date GetDate() {return _Date;}
        boolean GetGarden() {return Garden;}
        boolean GetNonSmoking() {return NonSmoking;}
        CMCPub.CBeerInfo GetPrimaryBeer() { return PrimaryBeer; }
        CMCPub.CBeerInfo GetSecondaryBeer() { return SecondaryBeer; }

        /**
         * Pool hooks are empty because Initialize resets all state before each use.
         */
        @Override
        public void initializePoolObject() {
        }

        @Override
        public void finalizePoolObject() {
        }
    }
    /**
     * Holds CMCPub objects; TableRow takes one per row and returns it right after SyncItem.
     */
    private CObjectPool CMCPubPool;


    public CMCPubSyncer(Context pCtx) {
        mCtx = pCtx;
    }

    CMCPubSyncer(Context pCtx, IProgressListener pListener) {
        this(pCtx);
        ProgressListener = pListener;
        CMCPubPool = new CObjectPool(new CMCPub.CMCPubFactory(), 1);
    }

    /**
     * True at the start of each Sync. The first row the parser reports only clears it and is not
     * synced.
     */
    private boolean FirstPass;
    /**
     * Row-marker count from the first pass, passed to StartProcess as the progress total.
     */
    private int     PubCount;

    @Override
    public void Sync() throws CSyncerException {
        try {
            FirstPass = true;
            ProgressListener.StartDownload();
            // A value stored in the preference replaces the default address.
            CHTTPConnection Conn = new CHTTPConnection(PreferenceManager.getDefaultSharedPreferences(mCtx).getString("mc_pubs_url", MC_PUB_TABLE_URL));
            // The whole response is kept as bytes so it can be read twice, once for counting and
            // once for parsing.
            byte[] HTMLArray = Conn.GetByteArray();
            ProgressListener.StartPrepare();
            // Counts <tr><tr><td> sequences as the progress total. The count only feeds the
            // progress display and does not limit which rows the parser reports.
            PubCount = CountStringOccurences(new ByteArrayInputStream(HTMLArray), "<tr><tr><td>");
            ProgressListener.StartProcess(PubCount);
            SyncStart();
            // SyncItem is called from the parser callbacks, so every item arrives between
            // SyncStart and SyncStop.
            CHTTPParser.Parse(new ByteArrayInputStream(HTMLArray), new CMCPubTableParserClient());
            SyncStop();
        } catch (IOException e) {
            // IOException comes from the download or from reading the bytes.
            throw new CSyncerException("Error downloading file with MC pubs", e);
        } catch (NumberFormatException e) {
            // NumberFormatException comes from the Integer, Double and Float conversions in
            // TableRow and ParseMCDate, none of which catch it.
            throw new CSyncerException("Invalid line in table, " + e.getMessage(), e);
        }
    }

    @Override
    protected long Add(ISyncRemoteItem pItem) {
        long Ret = -1;

        if (pItem instanceof CMCPub) {
            CMCPub _Pub = (CMCPub)pItem;
            IPub AddedPub = PubFactory.create(_Pub.GetName());
            AddedPub.save();
            Ret = AddedPub.getID();
        }
        return Ret;
    }

    @Override
    protected void Merge(long pID, ISyncRemoteItem pItem) {
        if (pItem instanceof CMCPub) {
            CMCPub _Pub = (CMCPub)pItem;
            IPub MergedPub = PubDBDriver.getPubByID(pID);
            MergedPub.setName(_Pub.GetName());
            MergedPub.save();
        }
    }

    @Override
    protected void Delete(long pID) throws EBeersExist {
        IPub RemovePub = PubDBDriver.getPubByID(pID);
        RemovePub.delete(mCtx);
    }

    @Override
    protected boolean IsValidLocalID(long pID) {
        return PubDBDriver.existsPubWithID(pID);
    }

    /**
     * Expects exactly three dash-separated numbers in year, month, day order and throws
     * CSyncerException otherwise. Calendar.getInstance starts from the current moment and
     * set(year, month, day) changes only the date fields, so the time of day is that of the call.
     */
    private Date ParseMCDate(String pDate) throws CSyncerException {
        String[] Parts = pDate.split("-");
        if (Parts.length != 3) {
            throw new CSyncerException("Invalid date format");
        }

        Calendar Cal = Calendar.getInstance();
        // Calendar months are zero-based
        Cal.set(Integer.valueOf(Parts[0]), Integer.valueOf(Parts[1]) - 1, Integer.valueOf(Parts[2]));
        return Cal.getTime();
    }

    /**
     * Mutable holder filled by GetBreweryGrade; one instance per beer column is reused for every
     * row.
     */
    private static final class BreweryGrade {
        String  Brewery;
        int     Grade;

        void Reinit(String pBrewery, int pGrade) {
            Brewery = pBrewery;
            Grade = pGrade;
        }

        String GetBrewery() { return Brewery; }
        int GetGrade() { return Grade; }
    }

    /**
     * Splits a trailing integer after the last space off as the grade. Some Brewery 12 gives
     * brewery Some Brewery and grade 12. Some Brewery, or text with no space, keeps the whole text
     * with grade 0.
     */
    private void GetBreweryGrade(BreweryGrade pBG, String pInput) {
        int Grade = 0, LastSpace = pInput.lastIndexOf(" ");
        if (LastSpace != -1) {
            String tmpGrade = pInput.substring(LastSpace + 1);
            try {
                Grade = Integer.parseInt(tmpGrade);
                // The brewery text is shortened only when the grade parsed, so a non-numeric
                // ending stays part of the name.
                pInput = pInput.substring(0, LastSpace);
            } catch (NumberFormatException e) {
                // Nothing else todo
            }
        }
        pBG.Reinit(pInput, Grade);
    }

    /**
     * Parser callback object for one Sync; the constants are the cell positions of a 13-cell data
     * row.
     */
    private class CMCPubTableParserClient implements CHTTPParser.IParserClient {
        private static final int TABLE_IDX_ID   = 0;
        private static final int TABLE_IDX_LAT  = 1;
        private static final int TABLE_IDX_LONG = 2;
        private static final int TABLE_IDX_NAME = 3;
        private static final int TABLE_IDX_BEER_1   = 4;
        private static final int TABLE_IDX_PRICE_1  = 5;
        private static final int TABLE_IDX_DESC = 6;
        private static final int TABLE_IDX_AUTHOR   = 7;
        private static final int TABLE_IDX_DATE = 8;
        private static final int TABLE_IDX_BEER_2   = 9;
        private static final int TABLE_IDX_PRICE_2  = 10;
        private static final int TABLE_IDX_GARDEN   = 11;
        private static final int TABLE_IDX_NONSMOKING = 12;
        private static final int _TABLE_IDX_COUNT   = 13;

        /**
         * Set after the first table ends, so TableStart returns false for every later table and
         * only the first table in the page is synced.
         */
        private boolean         Parsed = false;
        private BreweryGrade    Beer1;
        private BreweryGrade    Beer2;
        private int             LineIndex;

        CMCPubTableParserClient() {
            Beer1 = new BreweryGrade();
            Beer2 = new BreweryGrade();
        }

        @Override
        public boolean TableStart() {
            // LineIndex counts rows per table and starts again at 0.
            LineIndex = 0;
            return (!Parsed);
        }

        @Override
        public void TableRow(List<String> pValues) throws CSyncerException {
            if (!FirstPass) {
                // The running row number goes to the listener before the row is validated; the
                // first row, skipped through FirstPass, is not counted.
                ProgressListener.CurrentProcessProgress(++LineIndex);
                // Any cell count other than 13 aborts the whole sync with CSyncerException.
                if (pValues.size() != _TABLE_IDX_COUNT) {
                    throw new CSyncerException("Invalid line in table, wrong number of cells");
                }
                GetBreweryGrade(Beer1, pValues.get(TABLE_IDX_BEER_1));
                GetBreweryGrade(Beer2, pValues.get(TABLE_IDX_BEER_2));

                CMCPub MCPub = (CMCPub)CMCPubPool.newObject();
                // The ID cell is parsed as an int and widened to long. Garden and non-smoking are
                // true only for the exact text A, so any other value, including an empty cell,
                // gives false.
                MCPub.Initialize(Integer.valueOf(pValues.get(TABLE_IDX_ID)),
                                Double.valueOf(pValues.get(TABLE_IDX_LAT)),
                                Double.valueOf(pValues.get(TABLE_IDX_LONG)),
                                pValues.get(TABLE_IDX_NAME),
                                pValues.get(TABLE_IDX_DESC),
                                pValues.get(TABLE_IDX_AUTHOR),
                                ParseMCDate(pValues.get(TABLE_IDX_DATE)),
                                "A".equals(pValues.get(TABLE_IDX_GARDEN)),
                                "A".equals(pValues.get(TABLE_IDX_NONSMOKING)),
                                Beer1.GetBrewery(),
                                Beer1.GetGrade(),
                                Float.valueOf(pValues.get(TABLE_IDX_PRICE_1)),
                                Beer2.GetBrewery(),
                                Beer2.GetGrade(),
                                Float.valueOf(pValues.get(TABLE_IDX_PRICE_2)));

                // The pooled object goes back right after SyncItem, so the same instance may carry
                // the next row and must not be kept.
                SyncItem(MCPub);
                CMCPubPool.freeObject(MCPub);
            } else {
                // First row of the first table; it only switches FirstPass off.
                FirstPass = false;
            }
        }

        @Override
        public void TableStop() {
            Parsed = true;
        }
    }

    //////////////////////////////////////// PRIVATE ////////////////////////////////////////////////
    private int CountStringOccurences(InputStream pInputStream, String pStringToFind) throws IOException {
        // Reads the bytes as characters and counts complete matches. The match position resets to
        // 0 after each hit, so occurrences never overlap, and the reader is closed before
        // returning.
        int     Ret = 0;
        int     MatchIndex = 0;
        int     CurrentChar;
        char[]  Buffer = new char[1024];

        Reader Ins = new BufferedReader(new InputStreamReader(pInputStream));
        int ReadSize;
        while ((ReadSize = Ins.read(Buffer)) != -1) {
            for (int i = 0; i < ReadSize; i++) {
                CurrentChar = Buffer[i];
                if ((char)CurrentChar == pStringToFind.charAt(MatchIndex)) {
                    MatchIndex++;
                    if (MatchIndex == pStringToFind.length()) {
                        Ret++;
                        MatchIndex = 0;
                    }
                } else {
                    MatchIndex = 0;
                }
            }
        }
        Ins.close();
        return Ret;
    }

    ///////////////////////////////// OVERRIDES /////////////////////////////////////////////////////
    @Override
    protected String GetSyncTableName() {
        return SYNC_TABLE_NAME;
    }
}
