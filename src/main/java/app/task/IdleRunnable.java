/*
 * Runnable whose run does nothing; its constructor only calls super.
 */
package app.task;

class IdleRunnable implements Runnable {

    IdleRunnable() {
        super();
    }

    @Override
    public void run() {


    }
}
