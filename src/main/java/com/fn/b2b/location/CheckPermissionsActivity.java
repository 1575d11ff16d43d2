/*
 * Empty abstract FragmentActivity base that declares no members of its own.
 */
package com.fn.b2b.location;

import androidx.fragment.app.FragmentActivity;

public abstract class CheckPermissionsActivity extends FragmentActivity {
}
