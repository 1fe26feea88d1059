/*
 * Empty ActionBarActivity subclass that adds no behaviour.
 */
package com.me.app.mediacast;

import android.support.v7.app.ActionBarActivity;

public class SuperActionBar extends ActionBarActivity {
}
