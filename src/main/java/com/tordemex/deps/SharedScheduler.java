package com.tordemex.deps;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

final class SharedScheduler
{
  private static ScheduledExecutorService scheduler;
  
  /**
   * One shared scheduler, made on first use; its thread is a daemon so it never keeps the
   * process alive.
   */
  static synchronized ScheduledExecutorService get()
  {
    if (scheduler == null) {
      scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
      {
        public Thread newThread(Runnable runnable)
        {
          Thread thread = new Thread(runnable, "tordemex-scheduler");
          thread.setDaemon(true);
          return thread;
        }
      });
    }
    return scheduler;
  }
}
