package com.tordemex.deps;

import java.util.concurrent.TimeUnit;

/**
 * Runs callback.a(argument) on an executor, now or after a delay; the returned handle cancels a
 * callback that has not run yet.
 */
public abstract class bs
{
  public abstract bx a(Object argument, cH callback);
  
  public abstract bx a(Object argument, cH callback, long delay, TimeUnit unit);
}
