package com.me.app.mediacast.fragment;

import android.support.v4.app.DialogFragment;

public class MediaLinkDialogFragment extends DialogFragment {
}
