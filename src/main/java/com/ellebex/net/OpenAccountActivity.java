/*
 * An empty activity that adds nothing to the platform Activity behaviour.
 */
package com.ellebex.net;

import android.app.Activity;

public class OpenAccountActivity extends Activity
{
}
