package com.ralnerel.swapps.launcherwear;

import android.os.AsyncTask;

import momentum.circularprogressview.CircularProgressView;

/**
 * Countdown of the SOS screen: limit seconds in steps of 100 ms, shown on the circular progress
 * view. When it runs out without being cancelled, an SOS is sent (unless one is already active)
 * and the screen closes.
 */
class SosProgressTask extends AsyncTask<Void, Integer, Void> {
    final StartSosActivity owner;
    final CircularProgressView progressView;
    static final int STEPS_PER_SECOND = 10;

    SosProgressTask(StartSosActivity owner, CircularProgressView progressView) {
        this.owner = owner;
        this.progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        progressView.setMaxProgress(owner.limit * STEPS_PER_SECOND);
        progressView.setProgress(0);
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!owner.cancelled && owner.counter < owner.limit) {
            try {
                Thread.sleep(1000 / STEPS_PER_SECOND);
            } catch (InterruptedException e) {
                break;
            }
            owner.step++;
            owner.elapsedMillis += 1000 / STEPS_PER_SECOND;
            if (owner.step % STEPS_PER_SECOND == 0) {
                owner.counter++;
            }
            publishProgress(owner.step);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressView.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        owner.running = false;
        if (!owner.cancelled) {
            if (!PrefsHelper.getBoolean(StartSosActivity.appContext, "SosTriggered", false)) {
                StartSosActivity.startSos();
            }
            owner.finish();
        }
    }
}
