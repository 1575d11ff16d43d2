/*
 * Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core). The served 0.9.6.0
 * is built on the old support library, which no registry serves, so this small copy with the
 * library's member names is built on androidx instead.
 */
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START,
    CENTER,
    END;

    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
