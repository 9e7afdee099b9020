/*
 * Callback that receives one int value through its single invoke method.
 */
package com.vanniktech.emoji.listeners;

public interface IndexCallback {

  void invoke(int indicator);
}
