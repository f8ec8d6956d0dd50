package cz.valrira.valrira.model.beerdetails;

public class BeerDetailsFactory {

    /**
    * Create beer with details retrieved from DB.
    * @param id - beer id
    * @param noteID - note id
    * @param brewery - brewery
    * @param grade - grade
    * @param color - color
    * @param name - name
    * @return beer details object
    */
    public static IBeerDetails createBeerDetails(final long id, final long noteID,
                                                 final String brewery, final String grade,
                                                 final String color, final String name){
        // Meant for rows read from the DB. An id of 0 yields an unsaved object whose getID throws.
        return new BeerDetails(id, noteID, brewery, grade, color, name);
    }

    /**
     * Create new unsaved beer
     * @param brewery - brewery
     * @param grade - grade
     * @param color - color
     * @param name - name
     * @return beer details object
     */
    public static IBeerDetails create(final String brewery, final String grade,
                                     final String color, final String name) {
        // The ID and note ID stay 0 until save is called.
        return new BeerDetails(brewery, grade, color, name);
    }

    public static IBeerDetails getNullBeerDetails() {
        // Shared placeholder with empty fields, equal only to itself.
        return NullBeerDetails.getInstance();
    }

    public static IBeerDetailsList _createEmptyBeerDetailsList() {
        // Returns a new, empty list on each call.
        return new BeerDetailsList();
    }

}
