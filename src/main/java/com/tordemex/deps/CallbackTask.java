package com.tordemex.deps;

final class CallbackTask
  implements Cancellable
{
  private final Object argument;
  private final Callback callback;
  private volatile boolean cancelled;
  
  CallbackTask(Object argument, Callback callback)
  {
    this.argument = argument;
    this.callback = callback;
  }
  
  /**
   * Runs the callback unless this task or the executor handle was cancelled.
   */
  final void run(CancellableExecutor executor)
  {
    if (!cancelled && !executor.isCancelled()) {
      callback.call(argument);
    }
  }
  
  public final void cancel()
  {
    cancelled = true;
  }
}
