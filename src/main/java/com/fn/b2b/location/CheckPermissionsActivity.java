package com.fn.b2b.location;

import android.support.v4.app.FragmentActivity;

/**
 * This class declares no members. Subclasses get only FragmentActivity's behaviour.
 */
public abstract class CheckPermissionsActivity extends FragmentActivity {
}
