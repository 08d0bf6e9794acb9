package com.tordemex.deps;

import java.util.concurrent.Future;

final class cz
  implements bx
{
  private final Future<?> future;
  
  private cz(Future<?> future)
  {
    this.future = future;
  }
  
  static bx a(Future<?> future)
  {
    return new cz(future);
  }
  
  /**
   * A handle with nothing to cancel.
   */
  static bx a()
  {
    return new cz(null);
  }
  
  public final void cancel()
  {
    if (future != null) {
      future.cancel(false);
    }
  }
}
