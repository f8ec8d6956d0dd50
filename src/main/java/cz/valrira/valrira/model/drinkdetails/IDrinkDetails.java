/*
 * Describes a drink as an ordered list of beer ingredients with a drink type. It also defines the
 * integer codes for the drink type and the desc type that the drink desc string uses.
 */
package cz.valrira.valrira.model.drinkdetails;

import cz.valrira.valrira.model.note.INoteOwner;

import java.io.Serializable;
import java.util.List;

/**
 * A list of ingredients for a drink.
 */
public interface IDrinkDetails extends Serializable, INoteOwner {
    IDrinkDetail getDrinkDetail(int id);
    int getDrinkDetailsCount();
    Iterable<IDrinkDetail> iterDrinkDetails();
    EDrinkType getDrinkDetailsType();
    List<IDrinkDetail> getList();
    String getMultiLineDesc();
    String getSingleLineDesc();
    /**
     * The string key used to link notes, which DrinkDetailsFactory can parse back into details.
     */
    String getDrinkDesc();
    boolean isDBDrinkDetails();

    /**
     * Beer has no integer code, so DrinkDetails writes 0 for it in drink desc strings.
     */
    public enum EDrinkType {
        DRINK_TYPE_BEER(null),
        DRINK_TYPE_HALF_ON_HALF(1),
        DRINK_TYPE_NULL(2);

        public Integer getValue() { return mValue; }

        /**
         * A null argument matches beer, whose value is null; any value matching no type throws
         * InternalError.
         */
        public static EDrinkType fromInteger(Integer drinkType) {
            if (drinkType == DRINK_TYPE_BEER.getValue()) return DRINK_TYPE_BEER;
            if (drinkType == DRINK_TYPE_HALF_ON_HALF.getValue()) return DRINK_TYPE_HALF_ON_HALF;
            if (drinkType == DRINK_TYPE_NULL.getValue()) return DRINK_TYPE_NULL;
            throw new InternalError("Invalid DrinkID from conversion");
        }

        EDrinkType(Integer value) { mValue = value; }

        private Integer mValue = null;
    }

    /**
     * The integer code of this type is the first field of a drink desc string.
     */
    public enum EDrinkDescType {
        DRINK_DESC_TYPE_NULL(0),
        DRINK_DESC_TYPE_BREWERY(1);

        public Integer getValue() { return mValue; }

        public static EDrinkDescType fromInteger(Integer drinkDescType) {
            if (drinkDescType == DRINK_DESC_TYPE_NULL.getValue()) return DRINK_DESC_TYPE_NULL;
            if (drinkDescType == DRINK_DESC_TYPE_BREWERY.getValue()) return DRINK_DESC_TYPE_BREWERY;
            throw new InternalError("Invalid DrinkdescType from conversion");
        }

        EDrinkDescType(Integer value) { mValue = value; }

        private Integer mValue = null;
    }
}
