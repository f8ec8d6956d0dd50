/*
 * A small working replacement of com.schibstedspain.leku.LocationPickerActivity (the leku location
 * picker), because leku is not served by any Maven registry and its map can't run here. The activity
 * lets a place be entered as latitude and longitude (two fields and OK, built in code) and returns it
 * in the result extras "latitude" and "longitude" (doubles), as leku does.
 */
package com.schibstedspain.leku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LocationPickerActivity extends Activity {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private EditText mLatitude;
    private EditText mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mLatitude = createField(LATITUDE);
        mLongitude = createField(LONGITUDE);
        layout.addView(mLatitude);
        layout.addView(mLongitude);

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> returnLocation());
        layout.addView(ok);
        setContentView(layout);

        // The fields keep their own text across recreation; the start point only fills new ones.
        Intent intent = getIntent();
        if (savedInstanceState == null && intent.hasExtra(LATITUDE) && intent.hasExtra(LONGITUDE)) {
            mLatitude.setText(String.valueOf(intent.getDoubleExtra(LATITUDE, 0)));
            mLongitude.setText(String.valueOf(intent.getDoubleExtra(LONGITUDE, 0)));
        }
    }

    private EditText createField(String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        return field;
    }

    private void returnLocation() {
        Double latitude = parse(mLatitude);
        Double longitude = parse(mLongitude);
        if (latitude == null || longitude == null) {
            return;
        }

        Intent result = new Intent();
        result.putExtra(LATITUDE, latitude.doubleValue());
        result.putExtra(LONGITUDE, longitude.doubleValue());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * @return the number in the field, or null with an error shown on the field.
     */
    private Double parse(EditText field) {
        try {
            return Double.valueOf(field.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            field.setError(field.getHint());
            return null;
        }
    }

    public static class Builder {
        private Double mLatitude;
        private Double mLongitude;

        /**
         * Places search needs Google's service, so the replacement has none and ignores this.
         */
        public Builder withGooglePlacesEnabled() {
            return this;
        }

        public Builder withLocation(double latitude, double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, LocationPickerActivity.class);
            if (mLatitude != null && mLongitude != null) {
                intent.putExtra(LATITUDE, mLatitude.doubleValue());
                intent.putExtra(LONGITUDE, mLongitude.doubleValue());
            }
            return intent;
        }
    }
}
