/*
 * Value holder for one emoji, keeping its text exactly as given.
 */
package com.vanniktech.emoji.emoji;

/**
 * 一个表情：其 Unicode 文本
 */
public class Emoji {
  private final String unicode;

  public Emoji(final String unicode) {
    this.unicode = unicode;
  }

  public String getUnicode() {
    return unicode;
  }
}
