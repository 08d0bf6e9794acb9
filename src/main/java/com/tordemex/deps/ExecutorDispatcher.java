package com.tordemex.deps;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends bs
{
  private final Executor executor;
  
  public ExecutorDispatcher(Executor executor)
  {
    this.executor = executor;
  }
  
  /**
   * Kept as its own overload so the delayed overload below can hand the delay to this executor's
   * scheduler.
   */
  public ExecutorDispatcher(ScheduledExecutorService executor)
  {
    this.executor = executor;
  }
  
  /**
   * An ExecutorService submission yields a Future to wrap; a plain Executor runs through
   * execute(), so there is no Future.
   */
  static bx submitRunnable(Executor target, Runnable runnable)
  {
    if ((target instanceof ExecutorService)) {
      return cz.a(((ExecutorService)target).submit(runnable));
    }
    target.execute(runnable);
    return cz.a();
  }
  
  public final bx a(Object argument, cH callback)
  {
    ct result = new ct();
    cd task = new cd(argument, callback);
    // The task and executor are attached to the result before the task is submitted.
    result.a(task);
    ci taskExecutor = new ci(executor);
    result.a(taskExecutor);
    result.a(submitRunnable(executor, new ScheduledTaskRunnable(task, taskExecutor)));
    return result;
  }
  
  public final bx a(Object argument, cH callback, long delay, TimeUnit unit)
  {
    cd task = new cd(argument, callback);
    ci taskExecutor = new ci(executor);
    ct result = new ct(task, taskExecutor);
    // A scheduling executor applies the delay itself.
    if ((executor instanceof ScheduledExecutorService)) {
      result.a(cz.a(((ScheduledExecutorService)executor).schedule(new cf(this, task, taskExecutor), delay, unit)));
    }
    else
    {
      // without a scheduling executor, a zero delay runs right away and any other delay uses the shared scheduler
      if (delay == 0L) {
        return a(argument, callback);
      }
      result.a(cz.a(cm.a().schedule(new cg(this, taskExecutor, argument, callback), delay, unit)));
    }
    return result;
  }
}
