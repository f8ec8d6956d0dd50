/*
 * A lazily created, shared BeerDetails with four empty fields and ID 0, so isDBBeerDetails is
 * false.
 */
package cz.valrira.valrira.model.beerdetails;

class NullBeerDetails extends BeerDetails {

    private static final long serialVersionUID = 1L;

    private static NullBeerDetails smInstance;

    public static NullBeerDetails getInstance() {
        if (smInstance == null) {
            smInstance = new NullBeerDetails();
        }
        return smInstance;
    }

    private NullBeerDetails( ){
        super("", "", "", "");
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to the shared instance, so it never matches other unsaved details by field
        // values.
        return (obj == smInstance);
    }
}
