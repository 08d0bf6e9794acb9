package com.tordemex.deps;

import java.util.concurrent.TimeUnit;

/**
 * Runs callback.call(argument) on an executor, now or after a delay; the returned handle cancels a
 * callback that has not run yet.
 */
public abstract class Dispatcher
{
  public abstract Cancellable dispatch(Object argument, Callback callback);
  
  public abstract Cancellable dispatch(Object argument, Callback callback, long delay, TimeUnit unit);
}
