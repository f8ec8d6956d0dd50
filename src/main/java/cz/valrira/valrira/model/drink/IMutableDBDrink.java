/*
 * A stored drink whose parts can also be changed through setters.
 */
package cz.valrira.valrira.model.drink;

public interface IMutableDBDrink extends IDBDrink, IMutableDrink {
}
