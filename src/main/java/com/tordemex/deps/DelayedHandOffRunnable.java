package com.tordemex.deps;

/**
 * Run by the shared scheduler when the delay is over: moves the task onto the executor.
 */
final class DelayedHandOffRunnable
  implements Runnable
{
  private final CancellableExecutor executor;
  private final Object argument;
  private final Callback callback;
  
  DelayedHandOffRunnable(Dispatcher dispatcher, CancellableExecutor executor, Object argument, Callback callback)
  {
    this.executor = executor;
    this.argument = argument;
    this.callback = callback;
  }
  
  public final void run()
  {
    executor.execute(new ScheduledTaskRunnable(new CallbackTask(argument, callback), executor));
  }
}
