/*
 * Callback pair for a request: onResponse receives the body text, onError any failure.
 */
package com.peltetra.Util;

public interface SdkHttpListener
{
  public abstract void onResponse(String result);
  public abstract void onError();
}
