package com.fr.async;

/**
 * The library's base for background work. It hands everything on to {@link android.os.AsyncTask}:
 * execute, onPreExecute, doInBackground and onPostExecute behave as they do there.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
