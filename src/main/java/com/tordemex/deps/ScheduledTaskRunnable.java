package com.tordemex.deps;

final class ScheduledTaskRunnable
  implements Runnable
{
  private CallbackTask task;
  private CancellableExecutor taskExecutor;
  
  ScheduledTaskRunnable(CallbackTask task, CancellableExecutor taskExecutor)
  {
    this.task = task;
    this.taskExecutor = taskExecutor;
  }
  
  /**
   * Passes taskExecutor to task.run when the executor runs it.
   */
  public final void run()
  {
    task.run(taskExecutor);
  }
}
