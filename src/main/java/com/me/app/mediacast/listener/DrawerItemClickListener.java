/*
 * Declares an empty public class with no fields or methods.
 */
package com.me.app.mediacast.listener;

public class DrawerItemClickListener {

}
