/*
 * Runs queued tasks one at a time on a dedicated handler thread, each inside its own worker
 * thread, then posts the task's runUITasksAfter to the UI thread. While the queue has work, a
 * spinner dialog is shown, but only if the work lasts longer than 200 ms. mLock guards mQueue,
 * mRunning and mShowProgress, and addTask signals mQueueSignal to wake a handler waiting on an
 * empty queue. The constructor starts the handler at once; stop interrupts and joins it, and the
 * handler hides any progress as it exits.
 */
package cz.valrira.valrira.utils;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import cz.valrira.valrira.activities.dialogs.ProgressDialogFragment;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BackgroundQueue {

    /**
     * run() executes on a worker thread, so only runUITasksAfter may touch views.
     */
    public interface ITask extends Runnable {
        /**
         * Run UI tasks after the background task (run()) has finished.
         *
         * The method is posted to the UI thread once the method run() has finished.
         * This ensures that the UI tasks really have data passed by the background task.
         */
        void runUITasksAfter();
    }


    private final Lock mLock = new ReentrantLock();
    private final Condition mQueueSignal = mLock.newCondition();
    /**
     * FIFO of pending tasks; every access happens while mLock is held.
     */
    private final LinkedList<ITask> mQueue = new LinkedList<>();

    private final FragmentActivity mActivity;
    private final int mProgressText;

    private Thread mTaskHandler;
    private ShowProgress mShowProgress;
    /**
     * True from the first task taken after an idle period until the handler next finds the queue
     * empty; it decides when ShowProgress starts and stops.
     */
    private boolean mRunning;

    public BackgroundQueue(FragmentActivity _act, int _progressText) {
        super();

        this.mActivity = _act;
        this.mProgressText = _progressText;

        this.handleTasks();
    }

    /**
     * Callable from any thread; a null task is polled like an empty queue and is dropped.
     */
    public void addTask(ITask _task) {
        this.mLock.lock();
        try{
            this.mQueue.add(_task);
            this.mQueueSignal.signal();
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * The signal wakes a handler waiting on the condition. The join loop swallows the caller's
     * interrupts, so stop returns only after the handler has ended. A worker already running is
     * not interrupted and may finish later, but its UI part is skipped.
     */
    public void stop() {
        this.mTaskHandler.interrupt();

        this.mLock.lock();
        try{
            this.mQueueSignal.signal();
        }finally {
            this.mLock.unlock();
        }

        // Join handler thread
        boolean joined = false;
        while(!joined) {
            try {
                this.mTaskHandler.join();
                joined = true;
            } catch (InterruptedException e) {
            }
        }
    }

    private void handleTasks() {
        this.mTaskHandler = new Thread(() -> {
            try {
                // Thread.interrupted() clears the flag, so the loop ends on the first interrupt it
                // sees.
                while(!Thread.interrupted()) {
                    ITask task;

                    this.mLock.lock();
                    try{
                        task = this.mQueue.poll();
                        if(task != null) {
                            // One ShowProgress thread covers a whole run of tasks, not each task.
                            if(!this.mRunning){
                                this.mRunning = true;

                                this.mShowProgress = new ShowProgress();
                                this.mShowProgress.setName("BgQueueShowProgress");
                                this.mShowProgress.start();
                            }
                        } else {
                            // Queue is finished
                            if(this.mRunning) {
                                // hide blocks until the progress thread has ended, and it is
                                // called while mLock is held.
                                this.mShowProgress.hide();
                                this.mShowProgress = null;
                                this.mRunning = false;
                            }

                            // await releases mLock while waiting; continue re-polls after any
                            // wakeup, including one caused by stop's signal.
                            this.mQueueSignal.await();
                            continue;
                        }
                    } catch (InterruptedException e) {
                        return;
                    } finally {
                        this.mLock.unlock();
                    }

                    // Runs outside the lock, so addTask is not blocked during long tasks.
                    runTask(task);
                }
            } finally {
                // Reached on every exit, including the return on interrupt, so a visible dialog is
                // always asked to close.
                this.mLock.lock();
                try{
                    if(this.mShowProgress != null) {
                        this.mShowProgress.hide();
                        this.mShowProgress = null;
                    }
                } finally {
                    this.mLock.unlock();
                }
            }
        });
        this.mTaskHandler.setName("BgQueueTaskHandler");
        this.mTaskHandler.start();
    }

    /**
     * Joining the worker keeps tasks strictly sequential, and the join makes the worker's writes
     * visible to runUITasksAfter.
     */
    private void runTask(ITask _task) {
        Thread worker = new Thread(_task);
        worker.start();

        try {
            worker.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the handler loop ends; runUITasksAfter is not posted
            // for this task.
            Thread.currentThread().interrupt();
            return;
        }

        mActivity.runOnUiThread(_task::runUITasksAfter);
    }

    /**
     * Progress lifecycle: sleep 200 ms, post showProgress, wait until interrupted, then post
     * hideProgress. Example: a 150 ms queue run is interrupted during the sleep and no dialog ever
     * appears.
     */
    private class ShowProgress extends Thread {
        private static final String PROGRESS_DIALOG_TAG = "cz.valrira.valrira.utils.backgroundqueue.progress";
        private static final long LONG_OPERATION_THRESHOLD_MS = 200;
        private ProgressDialogFragment mProgressDialogFragment;

        public void hide() {
            this.interrupt();

            // Wait for the progress thread to finish
            boolean joined = false;
            // Interrupts of the calling thread during the join are remembered and restored
            // afterwards rather than lost.
            boolean interrupted = false;
            while(!joined) {
                try {
                    this.join();
                    joined = true;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            // Don't immediately show the dialog
            try {
                Thread.sleep(LONG_OPERATION_THRESHOLD_MS);
            } catch (InterruptedException e) {
                // Interrupted before the delay ends, so nothing was shown and nothing needs
                // hiding.
                return;
            }

            // Show progress in the UI thread
            mActivity.runOnUiThread(this::showProgress);

            // Wait for interrupt() call
            synchronized (this) {
                try {
                    // An interrupt arriving between the sleep and this wait leaves the flag set,
                    // so wait throws at once and hiding still follows.
                    this.wait();
                } catch (InterruptedException e) {
                }
            }

            // Hide progress in the UI thread
            mActivity.runOnUiThread(this::hideProgress);
        }

        /**
         * Posted before hideProgress from the same thread, so on the UI queue it runs first. Null
         * max and progress values with an indeterminate spinner show no numbers.
         */
        private void showProgress() {
            if (this.mProgressDialogFragment == null) {
                ProgressDialogFragment.Arguments arguments = new ProgressDialogFragment.Arguments();
                arguments.mProgressStyle = ProgressDialog.STYLE_SPINNER;
                arguments.mMax = null;
                arguments.mProgress = null;
                arguments.mSecondaryProgress = null;

                this.mProgressDialogFragment = new ProgressDialogFragment();
                this.mProgressDialogFragment.setArguments(arguments);
                mActivity.getSupportFragmentManager().beginTransaction().add(this.mProgressDialogFragment, PROGRESS_DIALOG_TAG).commitAllowingStateLoss();

                // Execute pending transactions to actually add the progress fragment
                mActivity.getSupportFragmentManager().executePendingTransactions();
                // Set progress text
                this.mProgressDialogFragment.getProgressDialog().setMessage(mActivity.getString(mProgressText));
                this.mProgressDialogFragment.getProgressDialog().setIndeterminate(true);
                // Not cancelable, so the dialog stays until hideProgress dismisses it.
                this.mProgressDialogFragment.setCancelable(false);
            }
        }

        private void hideProgress() {
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            this.mProgressDialogFragment.dismissAllowingStateLoss();
            this.mProgressDialogFragment = null;
        }
    }

}
