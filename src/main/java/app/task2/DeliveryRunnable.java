/*
 * Runs a listener's deliver call with two stored values, so the delivery can be queued as a
 * Runnable.
 */
package app.task2;

class DeliveryRunnable implements Runnable {

    final TaskDispatcher.Job.Args args;


    DeliveryRunnable(TaskDispatcher.Job.Args args) {
        this.args = args;
    }

    @Override
    public void run() {
        args.listener.deliver(args.first, args.second);
    }
}
