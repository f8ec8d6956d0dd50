package cz.valrira.valrira;

import android.util.SparseBooleanArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class to store SparseBooleanArray
 * in extremely ugly way using our specialized data classes
 */
public class SparseBooleanSerializer implements Serializable {

    /* Serial UID */
    private static final long serialVersionUID = 1l;

    /**
     * Inner data representation class
     */
    private class BoolData implements Serializable{
        /* Serial UID */
        private static final long serialVersionUID = 1l;
        /* Key and value data */
        int mKey;
        boolean mValue;

        /**
         * As a non-static inner class, each BoolData serializes together with a reference to its
         * enclosing serializer, which is itself Serializable.
         */
        BoolData(int key, boolean value){
            this.mKey = key;
            this.mValue = value;
        }
    }

    /**
     * Stays null when built from a null array, so a null round-trips as null.
     */
    private ArrayList<BoolData> mArrayData;

    /**
     * Create new Serializer instance from SparseBooleanArray
     * @param data data to create instance from
     */
    public SparseBooleanSerializer(SparseBooleanArray data){
        if (data == null){
            mArrayData = null;
        }else{
            this.mArrayData = new ArrayList<>(data.size());
            // Walks from the highest index down, so the list holds keys in descending order.
            for (int i = data.size() - 1; i >= 0; i--){
                int key = data.keyAt(i);
                boolean value = data.valueAt(i);
                mArrayData.add(new BoolData(key, value));
            }
        }
    }

    /**
     * Extract data to new SparseBooleanArray instance
     * @return new array instance, or null
     */
    public SparseBooleanArray getSparseBooleanArray(){
        SparseBooleanArray array = null;
        if (mArrayData != null){
            array = new SparseBooleanArray(mArrayData.size());
            for (BoolData pair : mArrayData){
                // Keys arrive in descending order, so append falls back to sorted insertion; the
                // resulting array is still correctly ordered.
                array.append(pair.mKey, pair.mValue);
            }
        }
        return array;
    }


}
