/*
 * Runs a HighScoreScreen's startFetch on its own thread once the thread is started.
 */
package app.core;

final class TaskThread extends Thread {

    private final HighScoreScreen task;

   TaskThread(HighScoreScreen task) {
        this.task = task;
    }

    public void run() {
        task.startFetch();
    }
}
