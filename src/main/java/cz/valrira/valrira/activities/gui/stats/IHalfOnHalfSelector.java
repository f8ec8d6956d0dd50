/*
 * Lets the host activity report whether statistics include "Polívka na Polívku"; year pages throw
 * InternalError if the host lacks it.
 */
package cz.valrira.valrira.activities.gui.stats;

public interface IHalfOnHalfSelector {
    boolean getShowHalfOnHalf();
}
