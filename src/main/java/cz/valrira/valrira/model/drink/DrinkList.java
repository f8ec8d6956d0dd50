/*
 * An ArrayList of drinks with a lazily computed total volume. Every mutating method resets the
 * cached total, so the next getVolumeSum call recomputes it.
 */
package cz.valrira.valrira.model.drink;

import java.util.ArrayList;
import java.util.List;

class DrinkList implements IDrinkList {
    protected List<IDrink> mList;
    /**
     * The value -1 marks the cached total as stale.
     */
    private static final float INVALID_VOLUME_SUM = -1.0f;
    private float mVolumeSum = INVALID_VOLUME_SUM;

    DrinkList() {
        mList = new ArrayList<>();
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {return false;}
        if (obj == this) {return true;}
        if (obj instanceof IDrinkList) {
            IDrinkList list = (IDrinkList) obj;
            if (size() != list.size()) {
                return false;
            }
            for (int i = 0; i < size(); ++i) {
                IDrink drink = get(i);
                if (drink != null) {
                    if (!drink.equals(list.get(i))) {
                        return false;
                    }
                } else {
                    if (!(list.get(i) == null)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public IDrink get(int i) {
        return mList.get(i);
    }

    @Override
    public void add(IDrink drink) {
        mList.add(drink);
        mVolumeSum = INVALID_VOLUME_SUM;
    }

    @Override
    public boolean update(int i, IDrink drink) {
        mList.set(i, drink);
        mVolumeSum = INVALID_VOLUME_SUM;
        return true;
    }

    @Override
    public boolean delete(int index) {
        mList.remove(index);
        mVolumeSum = INVALID_VOLUME_SUM;
        return true;
    }

    /**
     * Removes the first equal drink and returns true even when none was present.
     */
    @Override
    public boolean delete(IDrink iDrink) {
        mList.remove(iDrink);
        mVolumeSum = INVALID_VOLUME_SUM;
        return true;
    }

    /**
     * Adds up each drink's volume per serving, not drinkGetVolumeSum, so detail counts are not
     * multiplied in; drinks of 0.5 l and 0.3 l give 0.8. The result is kept until the next change.
     */
    @Override
    public float getVolumeSum() {
        if (mVolumeSum == INVALID_VOLUME_SUM) {
            mVolumeSum = 0;
            for (IDrink drink : mList) {
                mVolumeSum += drink.drinkGetVolume().getVolume();
            }
        }
        return mVolumeSum;
    }

    @Override
    public void clear() {
        mList.clear();
        mVolumeSum = INVALID_VOLUME_SUM;
    }

    @Override
    public int size() {
        return mList.size();
    }

    /**
     * Both views are the backing list itself.
     */
    @Override
    public Iterable<IDrink> iterDrink() {
        return mList;
    }

    @Override
    public List<IDrink> getDrinkList() {
        return mList;
    }

}
