/*
 * A serializable source of a java.util.Date.
 */
package cz.valrira.valrira.model.beerdate;

import java.io.Serializable;
import java.util.Date;

public interface IBeerDate extends Serializable {

    Date getDate();

}
