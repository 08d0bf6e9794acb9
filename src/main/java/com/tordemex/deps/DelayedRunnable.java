package com.tordemex.deps;

/**
 * The delayed task, run by the dispatcher's own scheduler.
 */
final class DelayedRunnable
  implements Runnable
{
  private final CallbackTask task;
  private final CancellableExecutor executor;
  
  DelayedRunnable(Dispatcher dispatcher, CallbackTask task, CancellableExecutor executor)
  {
    this.task = task;
    this.executor = executor;
  }
  
  public final void run()
  {
    task.run(executor);
  }
}
