/*
 * Groups handles so that one cancel() cancels all of them. Both methods hold the same lock, so a
 * handle added during or after cancel() is cancelled at once instead of being kept. The list is
 * emptied once its handles have been cancelled.
 */
package com.tordemex.deps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CompositeCancellable
  implements Cancellable
{
  private final List<Cancellable> handles;
  private boolean cancelled;
  
  CompositeCancellable(Cancellable... handles)
  {
    this.handles = new ArrayList<Cancellable>(Arrays.asList(handles));
  }
  
  /**
   * A handle added after cancel() is cancelled at once.
   */
  final synchronized void add(Cancellable handle)
  {
    if (cancelled) {
      handle.cancel();
    } else {
      handles.add(handle);
    }
  }
  
  public final synchronized void cancel()
  {
    cancelled = true;
    for (Cancellable handle : handles) {
      handle.cancel();
    }
    handles.clear();
  }
}
