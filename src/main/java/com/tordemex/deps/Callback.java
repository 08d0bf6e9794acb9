/*
 * A one-argument callback, whose argument type each caller defines.
 */
package com.tordemex.deps;

public interface Callback
{
  void call(Object argument);
}
