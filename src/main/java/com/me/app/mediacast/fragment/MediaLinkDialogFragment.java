/*
 * Builds an AlertDialog around the dialog_media_link layout. The OK listener reads the EditText
 * captured when the dialog was made, and Cancel has no listener, so it only closes the dialog.
 */
package com.me.app.mediacast.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.me.app.mediacast.R;
import com.me.app.mediacast.util.ContentHelper;

/**
 * Asks for a media link, prefilled from the "text" argument; OK hands it to
 * ContentHelper.uriSelected, and an empty link is refused with a toast.
 */
public class MediaLinkDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_media_link, null);
		final EditText link = (EditText) view.findViewById(R.id.media_link_text);
		// Shown without arguments, the field starts empty.
		if (getArguments() != null) {
			link.setText(getArguments().getString("text"));
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.media_link)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The text is trimmed before the check, so input of only spaces, such as "
						// ", becomes "" and gets the toast instead of reaching uriSelected.
						String uri = link.getText().toString().trim();
						if (uri.length() == 0) {
							// The dialog still closes after the toast.
							Toast.makeText(getActivity(), R.string.media_link_empty, Toast.LENGTH_SHORT).show();
						} else {
							ContentHelper.uriSelected(uri);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
