/*
 * Reports the two outcomes of a login attempt, each with a code and a text.
 */
package com.peltetra.framework;

public interface ILoginCallback
{
  public abstract void onSuccessed(int resultCode, String data);

  public abstract void onFailed(int resultCode, String data);
}
