package com.tordemex.deps;

final class cd
  implements bx
{
  private final Object argument;
  private final cH callback;
  private volatile boolean cancelled;
  
  cd(Object argument, cH callback)
  {
    this.argument = argument;
    this.callback = callback;
  }
  
  /**
   * Runs the callback unless this task or the executor handle was cancelled.
   */
  final void a(ci executor)
  {
    if (!cancelled && !executor.isCancelled()) {
      callback.a(argument);
    }
  }
  
  public final void cancel()
  {
    cancelled = true;
  }
}
