/*
 * Passes each content change notification to the stored client as an identifier change, with the
 * request code and name given at construction, and logs an error when no client is set.
 */
package app.identifier.observer;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    public IdentifierIdClient mIdentifierIdClient;
    public String mIdentifierName;
    public int mRequestCode;

    public IdentifierObserver(IdentifierIdClient identifierIdClient, int requestCode, String identifierName) {
        // A null Handler means onChange is called directly on the thread that delivers the
        // notification, not posted to a looper.
        super(null);
        mIdentifierIdClient = identifierIdClient;
        this.mRequestCode = requestCode;
        this.mIdentifierName = identifierName;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierIdClient != null) {
            mIdentifierIdClient.onIdentifierChanged(mRequestCode, this.mIdentifierName);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }

    }

}
