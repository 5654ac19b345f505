package com.elravan.commonlib;

import android.os.AsyncTask;

/**
 * Starts itself from the constructor, so it runs exactly once. AsyncTask requires the construction
 * to happen on the main thread. prepare runs before the work, and onLoaded receives the result
 * after.
 */
public
class BackgroundLoadTask extends AsyncTask<String, String, Boolean> {
    public Switchable callback;

    @Override
    protected Boolean doInBackground(String... params) {
        return runInBackground(params);
    }

    public BackgroundLoadTask(Switchable callback) {
        this.callback = callback;
        execute(new String[0]);
    }

    /**
     * Subclasses override this to compute the result. It runs off the main thread.
     */
    protected Boolean runInBackground(String... params) {

        return callback.load();
    }

    @Override
    protected void onPreExecute() {
        callback.prepare();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean b) {
        deliverResult(b);
    }

    protected void deliverResult(Boolean b) {
        callback.onLoaded(b);
        super.onPostExecute(b);
    }
}
