/*
 * Replaces the contact entries stored under the name 百通千话专线 when the given version is newer than
 * Common.iCallbackNumberVer. The old entries are deleted first, even when contacts is null or
 * empty. The version is saved only if the batch add returns nonzero, so an empty or failed add
 * keeps the old version and a later run with the same version tries again.
 */
package com.valrotec;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.valrotec.utils.MobileUtil;

final class ContactSyncTask implements Runnable {
	final VIVOActivity activity;
	private final String[] contacts;
	private final int version;
	ContactSyncTask(VIVOActivity activity, int version, String[] contacts) {
		this.activity = activity;
		this.version = version;
		this.contacts = contacts;
	}
	public final void run() {
		boolean changed = false;
		if (version > Common.iCallbackNumberVer) {
			MobileUtil.deleteContact(this.activity,"百通千话专线");
			
			if (contacts != null && contacts.length > 0) {
				try {
					int ret = MobileUtil.batchAddContact(this.activity, contacts,"百通千话专线");
					changed = (ret != 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}
				
				if (changed) {
					// update local copy of callback number version
					Common.iCallbackNumberVer = version;
					Common.saveUserInfo(this.activity);
				}
			}
		}
	}
}
