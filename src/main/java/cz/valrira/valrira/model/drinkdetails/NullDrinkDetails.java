/*
 * Provides the shared empty drink details of null type, equal only to itself.
 */
package cz.valrira.valrira.model.drinkdetails;

public class NullDrinkDetails extends DrinkDetails {
    private static final long serialVersionUID = 1;
    private static NullDrinkDetails smInstance = null;
    public static NullDrinkDetails getInstance() {
        if (smInstance == null) smInstance = new NullDrinkDetails();
        return smInstance;
    }
    @Override
    public boolean equals(Object obj) { return obj == smInstance; }
    private NullDrinkDetails() {
        super(EDrinkType.DRINK_TYPE_NULL);
    }
}
