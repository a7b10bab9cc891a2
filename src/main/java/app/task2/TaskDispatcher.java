package app.task2;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands two values to a listener on the main thread after a delay (DeliveryRunnable), for results
 * that come after their check's work has started.
 */
public class TaskDispatcher {

    /**
     * Receives the two values.
     */
    public interface Listener {
        void deliver(Object first, Object second);
    }

    public static class Job {

        static class Args {
            Object first;
            Object second;
            Listener listener;
        }
    }

    /**
     * delayMillis is in milliseconds; 0 runs as soon as the main thread is free. The listener and
     * both values are held until then.
     */
    public static void post(long delayMillis, Listener listener, Object first, Object second) {
        Job.Args args = new Job.Args();
        args.first = first;
        args.second = second;
        args.listener = listener;
        // A new Handler on the main looper each time, so callers may post from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DeliveryRunnable(args), delayMillis);
    }
}
