/*
 * A checked exception with no message or fields. Its type alone carries the meaning.
 */
package cz.valrira.valrira.model;

public class EBeersExist extends Exception
{
}
