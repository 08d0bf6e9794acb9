package com.tordemex.deps;

final class ScheduledTaskRunnable
  implements Runnable
{
  private cd resultHolder;
  private ci executorHolder;
  
  ScheduledTaskRunnable(cd task, ci taskExecutor)
  {
    resultHolder = task;
    executorHolder = taskExecutor;
  }
  
  /**
   * Passes executorHolder to resultHolder.a when the executor runs it.
   */
  public final void run()
  {
    resultHolder.a(executorHolder);
  }
}
