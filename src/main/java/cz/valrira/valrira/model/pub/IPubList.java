/*
 * An ordered collection of pubs, addressed by position or by the pub itself, where update and
 * delete report success as a boolean.
 */
package cz.valrira.valrira.model.pub;

import java.util.List;

public interface IPubList
{
    IPub get(int index);

    IPub add(IPub pub);

    boolean update(int index, IPub pub);

    boolean update(IPub old_pub, IPub pub);

    boolean delete(int index);

    boolean delete(IPub pub);

    void clear();

    int size();

    Iterable<IPub> iterPub();

    List<IPub> getPubList();
}
