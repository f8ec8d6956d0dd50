package cz.valrira.valrira.model.pub;

/**
 * Used to represent invalid pub.
 * Prevents overhead connected with handling null.
 */
class NullPub extends Pub
{
    /** serialVersionUID for serialization */
    private static final long serialVersionUID = 1L;

    private static NullPub smInstance = null;

    /**
     * Created on first use and then reused, so == also identifies it.
     */
    public static NullPub getInstance()
    {
        if (smInstance == null) {
            smInstance = new NullPub();
        }
        return smInstance;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equal only to the shared instance. The inherited equals would match any unsaved pub with
        // an empty name.
        return obj == smInstance;
    }

    private NullPub() { super(""); }
}
