/*
 * A handle whose cancel() stops work that has not run yet.
 */
package com.tordemex.deps;

public interface Cancellable
{
  void cancel();
}
