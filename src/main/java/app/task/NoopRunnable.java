/*
 * Runnable whose run does nothing; its package-private constructor only calls super.
 */
package app.task;

class NoopRunnable implements Runnable {

     NoopRunnable(){
        super();
    }

    @Override
    public void run() {

    }
}
