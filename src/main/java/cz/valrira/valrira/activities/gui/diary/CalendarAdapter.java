/*
 * Draws each day cell of the Caldroid month grid with the cell_calendar layout, which has a
 * day-number text view and a second text view. Each cell's look is chosen in order: gray text for
 * days outside the shown month, then the disabled style for dates before the minimum, after the
 * maximum or in the disabled list, then sky blue for selected dates. Cells that are neither
 * disabled nor selected get the today or default background. Padding is restored afterwards, and
 * Caldroid's custom resources are applied last. CalendarFragment supplies this adapter to its
 * grid.
 */
package cz.valrira.valrira.activities.gui.diary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import cz.valrira.R;

import hirondelle.date4j.DateTime;

import java.util.Map;

class CalendarAdapter extends CaldroidGridAdapter
{
    public CalendarAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled cells are reused without inflating again, so every styling step below must
        // reset what an earlier date may have set.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_calendar, null);
        }
        
        // Remember the padding of this cell
        int top = convertView.getPaddingTop();
        int left = convertView.getPaddingLeft();
        int bottom = convertView.getPaddingBottom();
        int right = convertView.getPaddingRight();
        
        TextView txt_myFont = (TextView)convertView.findViewById(R.id.cell_day);
        TextView txt_pubsCount = (TextView)convertView.findViewById(R.id.cell_pubs);
        txt_myFont.setTextColor(Color.BLACK);
        
        DateTime dateTime = this.datetimeList.get(position);
        
        Resources resources = context.getResources();
        
        // Set color of the dates in previous / next month
        if (dateTime.getMonth() != month) {
            txt_myFont.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
        }
        
        // The default or today background is applied only when both flags are set. A disabled or
        // selected cell keeps the background chosen for it.
        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;
        
        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {
            
            txt_myFont.setTextColor(CaldroidFragment.disabledTextColor);
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.disable_cell);
            } else {
                convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // A disabled today keeps the disabled look but gets a red border on a gray background.
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border_gray_bg);
            }
        } else {
            shouldResetDiabledView = true;
        }
        
        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
        	// A selected date overrides the disabled background and text color set just above.
        	convertView.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
        	
            txt_myFont.setTextColor(Color.BLACK);
            
        } else {
            shouldResetSelectedView = true;
        }
        
        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border);
            } else {
            	convertView.setBackgroundResource(R.drawable.cell_bg);
            }
        }
        
        txt_myFont.setText("" + dateTime.getDay());
        txt_pubsCount.setText("Hi");
        
        // Somehow after setBackgroundResource, the padding collapse
        // This is to recover the padding
        convertView.setPadding(left, top, right, bottom);
        
        // Set custom color if required
        setCustomResources(dateTime, convertView, txt_myFont);
        return convertView;
    }
}
