/*
 * Handles the choice in the head photo source dialog. Item 0 opens the camera, writing to the
 * location from the activity's getUri, and item 1 opens the gallery picker. Results return to the
 * activity under TAKE_OK or GET_OK.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

final class PhotoSourceListener implements
		DialogInterface.OnClickListener {
	final UserInfoHeadPickClickListener owner;
	PhotoSourceListener(UserInfoHeadPickClickListener headClick) {
		owner = headClick;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// External storage must be mounted first; otherwise a toast shows and no intent starts,
		// whichever item was chosen.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this.owner.activity, "SD card is not avaiable/writeable right now.", 2000).show();
			return;
		}
		switch(which)
		{
		case 0:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, this.owner.activity.getUri());
			this.owner.activity.startActivityForResult(intent, this.owner.activity.TAKE_OK);
			break;
		case 1:
			Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.owner.activity.startActivityForResult(intent2, this.owner.activity.GET_OK);
			break;
		// Any other index does nothing.
		default:
			break;
		}
	}
}
