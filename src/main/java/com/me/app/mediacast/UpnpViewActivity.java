package com.me.app.mediacast;

import android.support.v7.app.ActionBarActivity;

public class UpnpViewActivity extends ActionBarActivity {
}
