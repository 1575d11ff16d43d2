/*
 * Permission callback with an empty onDenied, so subclasses only need to supply onAllGranted.
 */
package app.common;

import lib.core.utils.PermissionRequester;

public abstract class EmptyPermissionCallback implements PermissionRequester.PermissionCallback{
    @Override
    public void onDenied(String permission) { }
}
