package cz.valrira.valrira.activities.gui.stats;

/**
 * Host activity; pages read the year from it when their view is created.
 */
public interface IYearSelector {
    /**
     * Načte aktuální rok, ke kterému se zobrazuje statistika
     *
     * @return rok, k němuž se zobrazuje statistika
     */
    int getYear();
}
