/*
 * Makes Caldroid's month grid use CalendarAdapter, handing it the fragment's Caldroid data and
 * extra data for each month.
 */
package cz.valrira.valrira.activities.gui.diary;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CalendarFragment extends CaldroidFragment
{
	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter( int month, int year )
	{
		return new CalendarAdapter( getActivity(), month, year, getCaldroidData(), extraData );
	}
}
