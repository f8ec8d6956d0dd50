/*
 * Gives code outside the package its way to make pubs, reach the shared null pub and get an empty
 * pub list, all typed as interfaces.
 */
package cz.valrira.valrira.model.pub;

public class PubFactory
{
    public static IPub create(String name) { return new Pub(name); }

    /**
     * A nonzero id yields a pub that already counts as stored.
     */
    public static IPub create(long id, boolean hasStableLocation, long noteID, String name)
    {
        return new Pub(id, hasStableLocation, noteID, name);
    }


    public static IPub getNullPub() { return NullPub.getInstance(); }

    public static IPubList createEmptyPubList() { return new PubList(); }

}
