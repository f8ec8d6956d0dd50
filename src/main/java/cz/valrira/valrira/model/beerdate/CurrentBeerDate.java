/*
 * A lazily created singleton date whose value is never fixed.
 */
package cz.valrira.valrira.model.beerdate;

import java.util.Date;

class CurrentBeerDate extends GenericBeerDate {

    private static final long serialVersionUID = 1L;

    private static CurrentBeerDate smInstance;

    public static CurrentBeerDate getInstance() {
        if (smInstance == null) {
            smInstance = new CurrentBeerDate();
        }
        return smInstance;
    }

    private CurrentBeerDate() { }

    @Override
    public Date getDate() {
        // A new Date is built on each call, so two calls can return different times.
        return new Date();
    }
}
