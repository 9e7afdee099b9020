/*
 * Single-method callback with no arguments and no return value.
 */
package com.vanniktech.emoji.listeners;

public interface ReleaseCallback {

  void invoke();
}
