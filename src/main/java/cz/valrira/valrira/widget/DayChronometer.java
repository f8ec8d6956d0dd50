package cz.valrira.valrira.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cz.valrira.R;
import cz.valrira.valrira.Helper;

import java.util.Locale;

/**
 * Shows the time passed since the base, e.g. "5:07:42", and from one day on with the days in
 * front, e.g. "3 days 5:07:42". Unlike android.widget.Chronometer the base is a wall-clock time
 * in epoch milliseconds (Date.getTime()). While started, the text is updated every second.
 */
public class DayChronometer extends AppCompatTextView {

    private static final long MS_PER_SECOND = 1000L;
    private static final long MS_PER_DAY = 86400000L;

    private long mBase;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                updateText();
                postDelayed(this, MS_PER_SECOND);
            }
        }
    };

    public DayChronometer(Context context) {
        super(context);
    }

    public DayChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param base the moment counted from, in epoch milliseconds
     */
    public void setBase(long base) {
        mBase = base;
        updateText();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    private void updateText() {
        // A base in the future (a drink dated ahead) counts as no time passed.
        long elapsed = Math.max(0L, System.currentTimeMillis() - mBase);
        long days = elapsed / MS_PER_DAY;
        long seconds = (elapsed % MS_PER_DAY) / MS_PER_SECOND;
        String time = String.format(Locale.US, "%d:%02d:%02d",
                seconds / 3600, (seconds / 60) % 60, seconds % 60);
        if (days > 0) {
            time = Helper.inflection(getContext().getString(R.string.daychronometer_days), days, 0,
                    getResources().getStringArray(R.array.inflect_day)) + " " + time;
        }
        setText(time);
    }
}
