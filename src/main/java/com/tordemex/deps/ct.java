package com.tordemex.deps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ct
  implements bx
{
  private final List<bx> handles;
  private boolean cancelled;
  
  ct(bx... handles)
  {
    this.handles = new ArrayList<bx>(Arrays.asList(handles));
  }
  
  /**
   * A handle added after cancel() is cancelled at once.
   */
  final synchronized void a(bx handle)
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
    for (bx handle : handles) {
      handle.cancel();
    }
    handles.clear();
  }
}
