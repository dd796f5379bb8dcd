/*
 * Turns content changes into a once-per-second progress tick: onChange starts a single-thread
 * scheduler that sends MSG_PROGRESS messages to the handler, and stopPolling makes later ticks
 * send nothing.
 */
package com.eltator.gamesdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ProgressObserver extends ContentObserver {

  public static final int MSG_PROGRESS = 1;
  private Handler handler;
  private boolean stopped = false;
  private final ScheduledExecutorService scheduler;
  private ScheduledFuture<?> pollFuture;
  private final Runnable pollTask = new Runnable() {
    @Override
    public void run() {
      sendProgressMessage();
    }
  };

  public ProgressObserver(Handler h) {
    super(h);
    handler = h;

    // Executor that runs the progress pollTask
    scheduler = Executors.newSingleThreadScheduledExecutor();
  }

  private void sendProgressMessage() {
    if (handler != null && !stopped) {
      handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, ""));
    }
  }

  /**
   * The isDone check keeps repeated onChange calls from stacking extra schedules; the first tick
   * runs immediately.
   */
  public synchronized void startPolling() {
    stopped = false;
    if (pollFuture == null || pollFuture.isDone()) {
      pollFuture = scheduler.scheduleAtFixedRate(pollTask, 0, 1, TimeUnit.SECONDS);
    }
  }

  /**
   * The scheduled task keeps running, but sendProgressMessage sends nothing once stopped is set or
   * the handler is cleared.
   */
  public void stopPolling() {
    stopped = true;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);    // Remove all pending callbacks and messages.
      handler = null;
    }
  }

  @Override
  public void onChange(boolean selfChange) {
    startPolling();
  }
}
