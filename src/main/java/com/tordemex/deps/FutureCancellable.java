/*
 * Adapts a Future to Cancellable. cancel() passes false, so a task that is already running is not
 * interrupted. none() wraps null, so its cancel() does nothing.
 */
package com.tordemex.deps;

import java.util.concurrent.Future;

final class FutureCancellable
  implements Cancellable
{
  private final Future<?> future;
  
  private FutureCancellable(Future<?> future)
  {
    this.future = future;
  }
  
  static Cancellable of(Future<?> future)
  {
    return new FutureCancellable(future);
  }
  
  /**
   * A handle with nothing to cancel.
   */
  static Cancellable none()
  {
    return new FutureCancellable(null);
  }
  
  public final void cancel()
  {
    if (future != null) {
      future.cancel(false);
    }
  }
}
