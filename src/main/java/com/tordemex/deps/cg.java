package com.tordemex.deps;

/**
 * Run by the shared scheduler when the delay is over: moves the task onto the executor.
 */
final class cg
  implements Runnable
{
  private final ci executor;
  private final Object argument;
  private final cH callback;
  
  cg(bs dispatcher, ci executor, Object argument, cH callback)
  {
    this.executor = executor;
    this.argument = argument;
    this.callback = callback;
  }
  
  public final void run()
  {
    executor.execute(new ScheduledTaskRunnable(new cd(argument, callback), executor));
  }
}
