package cz.valrira.valrira.activities.gui.stats;

/**
 * Třída, jejíž potomci zobrazují statistiky ke konkrétnímu roku a navíc mohou zahrnovat i "Polívku na Polívku".
 */
public abstract class FragStatsPageWithYearAndHalfOnHalf extends FragStatsPageWithYear implements IHalfOnHalfSelectable {
    /**
     * Zda zobrazuje "Polívka na Polívku" nebo pouze jednotlivé akce.
     */
    private boolean mShowHalfOnHalf;
    /**
     * Posledně zobrazená hodnota, nastavená v shouldRefreshStatistics jako aktuální.
     */
    private Boolean mLastShowHalfOnHalf = null;

    public FragStatsPageWithYearAndHalfOnHalf(int layoutID) {
        super(layoutID);
    }

    @Override
    protected void createView() {
        // The host activity must implement IHalfOnHalfSelector; with any other host, view creation
        // fails with InternalError.
        if (getActivity() instanceof IHalfOnHalfSelector) {
            mShowHalfOnHalf = ((IHalfOnHalfSelector) getActivity()).getShowHalfOnHalf();
        } else {
            throw new InternalError("INTE: unsupported containment activity");
        }
    }

    @Override
    public void onStop() {
        // Vynuluje uloženou hodnotu poslední zobrazené hodnoty pro přepínač "Zobrazovat Polívku na Polívku" pro opakované
        // zobrazení fragmentu
        mLastShowHalfOnHalf = null;
        super.onStop();
    }

    @Override
    public void setShowHalfOnHalf(boolean value) {
        mShowHalfOnHalf = value;
        // Refreshes unconditionally, without consulting or updating mLastShowHalfOnHalf.
        refreshStatistics();
    }

    protected boolean isShowHalfOnHalf() {
        return mShowHalfOnHalf;
    }

    @Override
    protected boolean shouldRefreshStatistics() {
        // The base check is evaluated first, so the year bookkeeping always runs. The null test
        // must come before the comparison, because the comparison unboxes mLastShowHalfOnHalf.
        boolean refresh = super.shouldRefreshStatistics() || (mLastShowHalfOnHalf == null)
                || (mLastShowHalfOnHalf != mShowHalfOnHalf);
        mLastShowHalfOnHalf = mShowHalfOnHalf;
        return refresh;
    }
}
