package cz.valrira.valrira.activities.gui.stats;

/**
 * Implemented by pages whose statistics can include "Polívka na Polívku".
 */
public interface IHalfOnHalfSelectable {
    /**
     * Nastavuje, zda statistiky zobrazovat jako klasické, nebo upravené jako "Polívku na Polívku"
     *
     * @param value true - upravit statistiky tak, aby zahrnovaly i "Polívku na Polívku"
     */
    void setShowHalfOnHalf(boolean value);
}
