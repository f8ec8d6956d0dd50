/*
 * Checks that Helper picks among three Czech word forms by the count (the first for 1, the second
 * for 4, the third for 5 and 0) and fills count and word into the positional pattern.
 */
package cz.valrira.valrira;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelperTest {

    private static final String[] FORMS = {"pivo", "piva", "piv"};

    @Test
    public void countsTakeTheCzechFormOfTheirNumber() {
        assertEquals("1 pivo", Helper.inflection("%1$s %2$s", 1, FORMS));
        assertEquals("4 piva", Helper.inflection("%1$s %2$s", 4, FORMS));
        assertEquals("5 piv", Helper.inflection("%1$s %2$s", 5, FORMS));
        assertEquals("0 piv", Helper.inflection("%1$s %2$s", 0, FORMS));
        // A float count of 1.4 with the extra argument 0 still prints as 1 and takes the singular
        // form.
        assertEquals("1 pivo", Helper.inflection("%1$s %2$s", 1.4f, 0, FORMS));
        assertEquals("piv", Helper.inflectWord(1, 1, FORMS));
    }
}
