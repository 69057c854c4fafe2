/*
 * Reports the two outcomes of a payment step; IAPWrapper calls onFailed with code 0.
 */
package com.peltetra.framework;

public interface IPayCallback
{
  public abstract void onSuccessed(int resultCode, String data);

  public abstract void onFailed(int resultCode, String data);
}
