package com.tordemex.deps;

public interface cH
{
  void a(Object argument);
}
