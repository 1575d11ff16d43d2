/*
 * Shared failure callback. Each result listener extends it with its own onSucceed, and errors
 * arrive as ProviderException.
 */
package com.lib.map.bean;

import id.ProviderException;

public abstract interface ExMapFailureListener
{
  public abstract void onFailed(ProviderException error);
}
