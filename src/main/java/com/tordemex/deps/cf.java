package com.tordemex.deps;

/**
 * The delayed task, run by the dispatcher's own scheduler.
 */
final class cf
  implements Runnable
{
  private final cd task;
  private final ci executor;
  
  cf(bs dispatcher, cd task, ci executor)
  {
    this.task = task;
    this.executor = executor;
  }
  
  public final void run()
  {
    task.a(executor);
  }
}
