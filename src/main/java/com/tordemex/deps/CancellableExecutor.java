/*
 * Wraps an Executor and drops every runnable handed to execute() after cancel(). Runnables passed
 * on before cancel() still reach the inner executor, so tasks also check isCancelled() before they
 * run.
 */
package com.tordemex.deps;

import java.util.concurrent.Executor;

final class CancellableExecutor
  implements Executor, Cancellable
{
  private final Executor executor;
  private volatile boolean cancelled;
  
  CancellableExecutor(Executor executor)
  {
    this.executor = executor;
  }
  
  /**
   * Hands the runnable on unless cancelled.
   */
  public final void execute(Runnable runnable)
  {
    if (!cancelled) {
      executor.execute(runnable);
    }
  }
  
  public final void cancel()
  {
    cancelled = true;
  }
  
  final boolean isCancelled()
  {
    return cancelled;
  }
}
