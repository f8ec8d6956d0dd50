/*
 * Writes a semicolon-delimited export of the beer database to the file at the given path. The file
 * starts with a row of grades and a row of names for every beer-detail record, each indented by
 * five empty cells. Then comes one row per consumption record, passed in from BeerDBDriver through
 * the inner consumer. The Out writer and BreweryMap are shared between the two stages, so
 * WriteDetails must run before WriteBeers. Otherwise the consumer finds no column for any details
 * ID.
 */
package cz.valrira.valrira;

import android.content.Context;

import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beerdetails.IBeerDetailsList;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class CExportCSV {
    public static final int ERR_IO = 1;
    public static final int ERR_OK = 0;
    private static final char DELIMITER = ';';
    private static final char TEXT = '\"';
    /**
     * Maps each beer-detail ID to its zero-based column among the detail columns; filled by
     * WriteDetails and read for every data row.
     */
    private HashMap<Long, Integer> BreweryMap;
    /**
     * Once set, later consumer callbacks return at once, so no further rows are written after a
     * write failure or an unknown details ID.
     */
    private boolean ConsumationFault;
    private final DateFormat mDF;
    private final String mExportPath;
    private final Context mCtx;
    private Writer Out;

    public CExportCSV(Context ctx, String path)
    {
        mExportPath = path;
        mDF = DateFormat.getDateInstance();
        mCtx = ctx;
    }

	/**
	 * Returns ERR_IO only when opening the file or writing the detail rows throws. Write errors in
	 * the data rows only set ConsumationFault and do not change the result. The finally block
	 * closes the writer on both paths.
	 */
	public int DoExportCSV()
    {
        try {
            InitializeFileWriter();
		    WriteDetails();
		    WriteBeers();
        }
        catch (IOException ioex) {
            return ERR_IO;
        }
        finally {
            try {
                if (Out != null)
                    Out.close();
            }
            catch (IOException ioex) {
                // Nothing we can do
            }
        }
        return ERR_OK;
	}

    private void InitializeFileWriter() throws IOException
    {
        Out = new BufferedWriter(new FileWriter(mExportPath));
    }

	private void WriteDetails() throws IOException
    {
	    //read beer details
	    IBeerDetailsList details = BeerDetailsDBDriver.getAllBeerDetails();

	    //write grades
	    BreweryMap = new HashMap<Long, Integer>(); //map brewery and column index
	    // Column counter that becomes the BreweryMap value, so the first detail is column 0.
	    int index = 0;

	    DetailsIndent();
	    for(IBeerDetails detail : details.iterBeerDetails())
        {
	        //prepare map
	        BreweryMap.put(detail.getID(), index);

	        //write grade
	        Out.write(detail.getGrade());
	        //write delimiter
	        Delimiter();
	        //increase index
            index++;
        }

	    // Ends the grades row; the names row gets no line break of its own because each data row
	    // starts with NewLine.
	    NewLine();

	    //write header
	    DetailsIndent();

	    // The second pass over the same list gives the names in the same order as the grades, so
	    // header cells line up with the grade cells above them.
	    for(IBeerDetails detail : details.iterBeerDetails())
        {
	        //prepare name
            String name = detail.getBrewery();
            String beerName = detail.getName(); //1st try name
            // Label is the brewery plus the beer name, or plus the color when the name is empty,
            // or the brewery alone when both are empty; e.g. empty name and color "dark" gives
            // "<brewery> dark".
            if(beerName.isEmpty())
            {
                beerName = detail.getColor(); //2nd try color
                if(!beerName.isEmpty())
                    name += ' ' + beerName;
            }
            else
                name += ' ' + beerName;

            //write name
            Text(name);
            Delimiter();
        }
	}

	private void WriteBeers()
    {
        // Reset so a previous export's failure does not suppress this one's rows.
        ConsumationFault = false;
	    BeerDBDriver driver = new BeerDBDriver(mCtx);
	    driver.getCSVData(new CCSVConsumer());
    }

    /**
     * Five empty cells line detail columns up under the five fixed data columns: date, count, pub,
     * pub ID and month.
     */
    private void DetailsIndent() throws IOException
    {
        //indent 5 places
        Out.write("" + DELIMITER + DELIMITER + DELIMITER + DELIMITER + DELIMITER);
    }

    private void NewLine() throws IOException
    {
        Out.write('\n');
    }

    private void Delimiter() throws IOException
    {
        Out.write(DELIMITER);
    }

    /**
     * Quotes the value and doubles any embedded quote, so a"b becomes "a""b".
     */
    private void Text(String text) throws IOException
    {
        Out.write(TEXT);
        Out.write(text.replace("\"", "\"\""));
        Out.write(TEXT);
    }

    private class CCSVConsumer implements BeerDBDriver.ICSVDataConsumer
    {
        private final Calendar mCal;

        CCSVConsumer()
        {
            mCal = Calendar.getInstance();
        }

        @Override
        public void CSVDataConsume(BeerDBDriver.CSVData data)
        {
            if(ConsumationFault)
                return;
            try
            {
                //new line
                NewLine();
                //Get BeerDay
                BeerDay bd = BeerDay.fromDate(mCtx, data.getDate());
                //write date
                Out.write(mDF.format(bd.getDate()));
            	//write delimiter
            	Delimiter();
                //write beer count
                Out.write(String.valueOf(data.getBeerCount()));
            	//write delimiter
            	Delimiter();
                //write pub
                Text(data.getPubName());
            	//write delimiter
            	Delimiter();
                //write pubid
                Text(String.valueOf(data.getPubID()));
            	//write delimiter
            	Delimiter();
                //write month
                mCal.setTime(bd.getDate());
                // Calendar months are zero-based, hence the +1 below so January is written as 1.
                int month = mCal.get(Calendar.MONTH);
                Out.write(String.valueOf(month+1));
            	//write delimiter
            	Delimiter();

    	    	//write detailsID
            	//find column
            	Integer column = BreweryMap.get(data.getBeerDetailsID());
            	// A details ID with no header column cannot be placed. The row keeps what was
            	// already written and all later rows are skipped.
            	if(column==null)
                {
            		ConsumationFault = true;
            		return;
                }
            	//write indent
            	for(int i=0;i<column.intValue();i++)
                {
            		// Each extra delimiter moves one detail column right; for column 2 the count
            		// lands in the third detail cell, under the third name.
            		Delimiter();
                }
            	//write data
                Out.write(String.valueOf(data.getBeerCount()));
            }
            catch(IOException ioex)
            {
            	//write error
            	ConsumationFault = true;
            	return;
            }
        }

		/**
		 * No work is needed when the data ends; the file is closed by DoExportCSV.
		 */
		@Override
		public void CSVDataConsumationEnd() {
		}
    }
}
