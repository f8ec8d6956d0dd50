package cz.valrira.valrira.activities.gui.stats;

import cz.valrira.valrira.utils.BackgroundQueue;

/**
 * Implemented by whatever can queue work on a BackgroundQueue.
 */
public interface IBackgroudTaskRunner {
    /**
     * Přidá úlohu do fronty na práci na pozadí.
     *
     * @param task úloha, která má být odstartovaná na pozadí.
     */
    void runBackgroundTask(final BackgroundQueue.ITask task);
}
