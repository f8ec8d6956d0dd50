package cz.valrira.valrira.activities.gui.stats;

/**
 * Rozhraní, implementované fragmenty, jejichž obsah se vztahuje k roku, za který se nabízejí statistiky
 */
public interface IYearSelectable {
    /**
     * Zvolí rok, který se bude zobrazovat
     *
     * @param year rok, který se má zobrazit.
     */
    void selectYear(final int year);
}
