/*
 * A beer list backed by an ArrayList, with a cached total volume. Every add, update, delete and
 * clear resets the cache to the sentinel. getVolumeSum recomputes the total on its first call
 * after a change. equals compares it element by element with any IBeerList. iterBeer returns the
 * backing list itself, so changes must go through this class's methods for the cache to reset.
 */
package cz.valrira.valrira.model.beer;

import cz.valrira.valrira.Settings;

import java.util.ArrayList;
import java.util.List;

class BeerList implements IBeerList
{
    private static final long serialVersionUID = 1L;
    /**
     * A real total of exactly -1 would look invalid and would be recomputed on every call.
     */
    private static final float INVALID_VOLUME_SUM = -1;

    protected List<IBeer> mList;
    private float mVolumeSum;


    public BeerList()
    {
        mList = new ArrayList<>();
        mVolumeSum = INVALID_VOLUME_SUM;
    }

    @Override
    public boolean equals (Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o == this)
        {
            return true;
        }
        if (o instanceof IBeerList)
        {
            IBeerList bl = (IBeerList)o;
            if (size() != bl.size())
            {
                return false;
            }
            // Order matters, and a null element equals only null.
            for (int index = 0; index < size(); ++index)
            {
                if (get (index) != null)
                {
                    if (get (index).equals (bl.get (index)) == false)
                    {
                        return false;
                    }
                }
                else
                {
                    if (bl.get (index) != null)
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        return super.equals (o);
    }

    @Override
    public IBeer get (int index)
    {
        return mList.get (index);
    }

    @Override
    public void add (IBeer beer)
    {
        mList.add (beer);

        mVolumeSum = INVALID_VOLUME_SUM;
    }

    @Override
    public boolean update (int index, IBeer beer)
    {
        // An index out of range throws from List.set. Otherwise the result is always true.
        mList.set (index, beer);

        mVolumeSum = INVALID_VOLUME_SUM;

        return true;
    }

    @Override
    public boolean delete (int index)
    {
        mList.remove (index);

        mVolumeSum = INVALID_VOLUME_SUM;

        return true;
    }

    @Override
    public float getVolumeSum()
    {
        // For example, take a 0.5 beer of grade 12 and a 0.33 beer of grade 0. With countNonAlco
        // false the sum is 0.5; with it true, 0.83.
        if (mVolumeSum == INVALID_VOLUME_SUM)
        {
            mVolumeSum = 0;
            // The setting is read only while recomputing. Changing it later does not reset a
            // cached sum.
            boolean countNonAlco = Settings.getInstance().getCountNonAlco();
            for (IBeer beer : mList)
            {
                // A grade of zero or below counts as non-alcoholic.
                if (!countNonAlco && Integer.valueOf (beer.getDetails().getGrade()) <= 0)
                {
                    continue;
                }
                mVolumeSum += beer.getVolume().getVolume();
            }
        }

        return mVolumeSum;
    }

    @Override
    public void clear()
    {
        mList.clear();

        mVolumeSum = INVALID_VOLUME_SUM;
    }

    @Override
    public int size()
    {
        return mList.size();
    }

    @Override
    public Iterable<IBeer> iterBeer()
    {
        return mList;
    }
}
