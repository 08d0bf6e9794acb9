package com.nordanix.plugins.acustomersupport.util;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

public class AndroidUtils
{
  /**
   * Runs the runnable on the main thread: at once when already on it, else posted to its looper.
   */
  public static void runOnUIThread(Runnable runnable)
  {
    if (Looper.myLooper() == Looper.getMainLooper())
      runnable.run();
    else
      new Handler(Looper.getMainLooper()).post(runnable);
  }

  /**
   * The returned future completes with result once the runnable has run on the main thread, or
   * fails with what it threw.
   */
  public static <T> ListenableFuture<T> runFutureOnUIThread(Runnable runnable, T result)
  {
    ListenableFutureTask<T> task = ListenableFutureTask.create(runnable, result);
    runOnUIThread(task);
    return task;
  }
}
