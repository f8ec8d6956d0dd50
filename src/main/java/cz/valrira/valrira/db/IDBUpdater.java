/*
 * Declares the two schema steps a database updater must provide: creating tables from scratch, and
 * migrating between two schema version numbers.
 */
package cz.valrira.valrira.db;

interface IDBUpdater {
    void createTables();

    void upgrade(int oldVersion, int newVersion);
}
