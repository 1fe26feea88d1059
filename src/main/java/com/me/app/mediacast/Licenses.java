package com.me.app.mediacast;

import android.app.Activity;

public class Licenses extends Activity {
}
