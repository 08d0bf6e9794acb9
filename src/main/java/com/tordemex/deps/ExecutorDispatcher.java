/*
 * Runs a callback with an argument on a wrapped Executor and returns one Cancellable. That handle
 * groups the callback task, a per-dispatch CancellableExecutor and the submission's future.
 * Immediate dispatch submits a ScheduledTaskRunnable, which runs the task with that
 * CancellableExecutor. Delayed dispatch uses the executor's own scheduling when it is a
 * ScheduledExecutorService, and otherwise schedules a DelayedHandOffRunnable on SharedScheduler.
 */
package com.tordemex.deps;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends Dispatcher
{
  private final Executor executor;
  
  public ExecutorDispatcher(Executor executor)
  {
    this.executor = executor;
  }
  
  public ExecutorDispatcher(ScheduledExecutorService executor)
  {
    this.executor = executor;
  }
  
  /**
   * An ExecutorService returns a Future that can be cancelled. A plain Executor gives no handle,
   * so the result is FutureCancellable.none().
   */
  static Cancellable submitRunnable(Executor target, Runnable runnable)
  {
    if (target instanceof ExecutorService) {
      return FutureCancellable.of(((ExecutorService)target).submit(runnable));
    }
    target.execute(runnable);
    return FutureCancellable.none();
  }
  
  public final Cancellable dispatch(Object argument, Callback callback)
  {
    CompositeCancellable result = new CompositeCancellable();
    CallbackTask task = new CallbackTask(argument, callback);
    // The task and its executor join the composite before submission, so the returned handle
    // covers them even if the executor starts the runnable at once.
    result.add(task);
    CancellableExecutor taskExecutor = new CancellableExecutor(executor);
    result.add(taskExecutor);
    result.add(submitRunnable(executor, new ScheduledTaskRunnable(task, taskExecutor)));
    return result;
  }
  
  public final Cancellable dispatch(Object argument, Callback callback, long delay, TimeUnit unit)
  {
    CallbackTask task = new CallbackTask(argument, callback);
    CancellableExecutor taskExecutor = new CancellableExecutor(executor);
    CompositeCancellable result = new CompositeCancellable(task, taskExecutor);
    if (executor instanceof ScheduledExecutorService) {
      result.add(FutureCancellable.of(((ScheduledExecutorService)executor).schedule(new ScheduledTaskRunnable(task, taskExecutor), delay, unit)));
    }
    else
    {
      // without a scheduling executor, a zero delay runs right away and any other delay uses the shared scheduler
      if (delay == 0L) {
        // This returns the immediate-dispatch result, and the composite built above is dropped.
        return dispatch(argument, callback);
      }
      // The shared scheduler only waits out the delay. The DelayedHandOffRunnable gets this
      // dispatcher and the original argument and callback, rather than the task built above.
      result.add(FutureCancellable.of(SharedScheduler.get().schedule(new DelayedHandOffRunnable(this, taskExecutor, argument, callback), delay, unit)));
    }
    return result;
  }
}
