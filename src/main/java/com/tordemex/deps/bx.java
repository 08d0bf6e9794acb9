package com.tordemex.deps;

public interface bx
{
  void cancel();
}
