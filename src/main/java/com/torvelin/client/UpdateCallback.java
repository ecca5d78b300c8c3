/*
 * Receives, through AppUpdater's handler, the check result, download progress, download outcome
 * and cancellation.
 */
package com.torvelin.client;

public abstract interface UpdateCallback
{
  public abstract void onCheckResult(Boolean hasUpdate, CharSequence info);

  public abstract void onProgress(int progress);

  public abstract void onDownloadResult(Boolean success, CharSequence message);

  public abstract void onCancelled();
}
