/*
 * Each execute call starts one new thread that runs doInBackground through a FutureTask. When the
 * work ends, that thread posts a step to the main looper, which reads the task's result and hands
 * it to onPostExecute or onBackgroundError. The task field is shared with get: get throws
 * TaskNotExecutedException until execute has run, and after that it blocks its caller until the
 * background work is done.
 */
package com.tormeno.stipendionetto.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs doInBackground on a background thread; onPreExecute runs on the caller's thread, while
 * onPostExecute, or onBackgroundError when doInBackground threw, runs on the main looper.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private FutureTask<Result> task;

    protected void onPreExecute() { }

    protected abstract Result doInBackground(Params params);

    protected void onPostExecute(Result result) { }

    protected void onBackgroundError(Exception e) { }

    public final AsyncTask<Params, Progress, Result> execute(final Params params) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        onPreExecute();
        task = new FutureTask<>(() -> doInBackground(params));
        new Thread(() -> {
            task.run();
            mainHandler.post(() -> {
                Result result;
                try {
                    result = task.get();
                } catch (ExecutionException | InterruptedException e) {
                    // ExecutionException wraps whatever doInBackground threw, so its cause is
                    // passed on when that is an Exception; an Error cause, or an
                    // InterruptedException, is passed as it stands.
                    onBackgroundError(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                    return;
                }
                onPostExecute(result);
            });
        }).start();
        return this;
    }

    /**
     * Waits for the result of doInBackground.
     */
    public final Result get() throws TaskNotExecutedException, InterruptedException, ExecutionException {
        if (task == null) {
            throw new TaskNotExecutedException();
        }
        return task.get();
    }
}
