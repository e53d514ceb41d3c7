/*
 * Runs a task off the Swing event thread and hands its result to a consumer on that thread, or
 * runs an optional error callback when the task fails.
 */
package net.obsavan.cfte.api.model;

import java.util.function.Consumer;

import javax.swing.SwingWorker;

public class AsyncWorker<T> extends SwingWorker<T, Void> {
    private final Consumer<T> consumer;
    private final BackgroundWorker<T> worker;
    private final Runnable onError;


    public AsyncWorker(BackgroundWorker<T> worker, Consumer<T> consumer) {
        this.consumer = consumer;
        this.worker = worker;
        this.onError = null;
    }

    public AsyncWorker(BackgroundWorker<T> worker, Consumer<T> consumer, Runnable onError) {
        this.consumer = consumer;
        this.worker = worker;
        this.onError = onError;
    }

    @Override
    protected T doInBackground() throws Exception {
        return worker.get();
    }

    @Override
    protected void done() {
        // get() rethrows a failure of the task wrapped in an exception. The catch also covers an
        // exception thrown by the consumer itself, and either case runs onError when one was
        // given.
        try {
            consumer.accept(get());
        } catch (Exception ignored) {
            if (onError != null) {
                onError.run();
            }
        }
    }

    public interface BackgroundWorker<T> {
        T get() throws Exception;
    }
}
