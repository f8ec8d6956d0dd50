package cz.valrira.valrira.activities.gui.stats;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cz.valrira.valrira.db.NoteDBDriver;

import it.feio.android.omninoteslib.IOmniContextAndDB;
import it.feio.android.omninoteslib.db.IOmniDBHelper;

/**
 * Základ pro jednotlivé záložky, které obsahují statistiku za jeden rok. Třída FragStatsPageWithYear udržuje
 * aktuální rok v proměnné mYear, a volá metodu refreshStatistics vždy, když je třeba připravit statistiku pro zobrazení
 * - potomek tedy nemusí hlídat, zda je to nutné provést.
 */
public abstract class FragStatsPageWithYear extends Fragment implements IYearSelectable,
        IOmniContextAndDB {
    /**
     * Layout resource that onCreateView inflates into the root view.
     */
    private int mLayoutID;
    /**
     * View, do kterého se načítá stránka a ve kterém se zobrazuje
     */
    private View mRootView;
    /**
     * Aktuálně zobrazovaný rok - tento rok by se měl zobrazit v metodě refreshStatistics.
     */
    private int mYear;
    /**
     * Rok, za který je aktuálně statistika připravena. Pokud se liší od <code>mYear</code>,
     * potřebuje fragment statistiku obnovit
     */
    private int mLastYear = -1;
    /**
     * Hostitelská aktivita
     */
    private IViewPagerActivity mViewPagerCtx;

    public FragStatsPageWithYear(int layoutID) {
        mLayoutID = layoutID;
    }

    /**
     * Aktualizuje statistiku za rok, který je aktuálně zobrazen.
     */
    protected abstract void refreshStatistics();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Vytvoří kořenový pohled podle rozvržení
        mRootView = inflater.inflate(mLayoutID, container, false);
        // Načte aktuální rok
        if (getActivity() instanceof IYearSelector) {
            // A host that does not implement IYearSelector leaves mYear at its previous value,
            // which is 0 for a new instance.
            mYear = ((IYearSelector) getActivity()).getYear();
        }
        // Runs before the refresh check so that subclasses can load settings that
        // shouldRefreshStatistics compares and refreshStatistics uses.
        createView();
        // Aktualizuje statistiky, pokud se změnil rok
        if (shouldRefreshStatistics()) {
            refreshStatistics();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop resets mLastYear to -1, so a page that becomes visible again is refreshed even if
        // the year has not changed.
        if (shouldRefreshStatistics()) {
            refreshStatistics();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without an IViewPagerActivity host, this page is never registered with the host in
        // onStart.
        if (context instanceof IViewPagerActivity) {
            mViewPagerCtx = (IViewPagerActivity) context;
        } else {
            mViewPagerCtx = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mViewPagerCtx != null) {
            // The host knows about this page only between onStart and onStop.
            mViewPagerCtx.addFragment(this);
        }
    }

    @Override
    public void onStop() {
        if (mViewPagerCtx != null) {
            mViewPagerCtx.removeFragment(this);
        }
        // Při návratu do aktivity se obnoví statistiky
        mLastYear = -1;
        super.onStop();
    }

    /**
     * Vytvoří obsah rootView. Volá se z onCreateView po načtení rozvržení.
     */
    protected void createView() {
    }

    @Override
    public void selectYear(int year) {
        mYear = year;
        // Selecting the year that is already prepared does not rebuild the statistics.
        if (shouldRefreshStatistics()) {
            refreshStatistics();
        }
    }

    /**
     * Vrátí driver pro práci s databází
     */
    @Override
    public IOmniDBHelper getDbHelper() {
        // Creates a new driver instance on every call.
        return new NoteDBDriver();
    }

    /**
     * Přístup k rootView
     *
     * @return rootView
     */
    protected View rootView() {
        return mRootView;
    }

    /**
     * Přístup k roku, kterého se týká statistika
     *
     * @return kód roku
     */
    protected int year() {
        return mYear;
    }

    /**
     * Vrátí true, pokud se změnil rok, na který se vztahuje statistika
     */
    protected boolean shouldRefreshStatistics() {
        // This check has a side effect: it marks the current year as prepared, so a second call
        // without a year change returns false. The -1 sentinel never equals a real year, so it
        // forces the first refresh.
        if (mYear == mLastYear) {
            return false;
        } else {
            mLastYear = mYear;
            return true;
        }
    }
}
