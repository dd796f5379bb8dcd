/*
 * Builds Android ProgressDialog instances, using the Material light dialog theme on API 21 and
 * later and the default theme before that. The createDialogWithText, createDialogIndeterminate and
 * createDialogCancelable overloads chain down to showDialog, each filling in one more argument
 * with a default: indeterminate false, cancelable false, listener null. So every one of them ends
 * up showing the dialog, while createDialog only builds an unshown, unconfigured one. Every method
 * first asks PatchProxy with changeQuickRedirect, and when the result reports isSupported that
 * result is returned in place of the body.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class MiProgressDialog {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static ProgressDialog createDialog(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1176,
				new Class[]{Context.class}, ProgressDialog.class);
		if (result.isSupported) {
			return (ProgressDialog) result.result;
		}
		ProgressDialog dialog;
		// Theme_Material_Light_Dialog exists only from API 21, so older devices fall back to the
		// plain constructor.
		if (Build.VERSION.SDK_INT >= 21) {
			dialog = new ProgressDialog(context,
					android.R.style.Theme_Material_Light_Dialog);
		} else {
			dialog = new ProgressDialog(context);
		}
		return dialog;
	}

	public static ProgressDialog createDialogWithText(Context context,
			CharSequence title, CharSequence message) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message}, null,
				changeQuickRedirect, true, 1177, new Class[]{Context.class, CharSequence.class, CharSequence.class},
				ProgressDialog.class);
		if (result.isSupported) {
			return (ProgressDialog) result.result;
		}
		// Trace: createDialogWithText(ctx, "Title", "Wait") becomes showDialog(ctx, "Title",
		// "Wait", false, false, null), giving a shown, determinate dialog that the user cannot
		// cancel.
		return createDialogIndeterminate(context, title, message, false);
	}

	public static ProgressDialog createDialogIndeterminate(Context context,
			CharSequence title, CharSequence message, boolean indeterminate) {
		// The boolean goes into the argument array boxed as a Byte of 1 or 0, while the Class
		// array still lists boolean.class.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message,
				new Byte(indeterminate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1178,
				new Class[]{Context.class, CharSequence.class, CharSequence.class, boolean.class}, ProgressDialog.class);
		if (result.isSupported) {
			return (ProgressDialog) result.result;
		}
		return createDialogCancelable(context, title, message, indeterminate,
				false);
	}

	public static ProgressDialog createDialogCancelable(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message,
				new Byte(indeterminate ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true, 1179,
				new Class[]{Context.class, CharSequence.class, CharSequence.class, boolean.class, boolean.class},
				ProgressDialog.class);
		if (result.isSupported) {
			return (ProgressDialog) result.result;
		}
		return showDialog(context, title, message, indeterminate, cancelable,
				null);
	}

	public static ProgressDialog showDialog(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message,
				new Byte(indeterminate ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0),
				cancelListener}, null, changeQuickRedirect, true, 1180,
				new Class[]{Context.class, CharSequence.class, CharSequence.class, boolean.class, boolean.class,
				DialogInterface.OnCancelListener.class}, ProgressDialog.class);
		if (result.isSupported) {
			return (ProgressDialog) result.result;
		}
		ProgressDialog dialog;
		if (Build.VERSION.SDK_INT >= 21) {
			dialog = new ProgressDialog(context,
					android.R.style.Theme_Material_Light_Dialog);
		} else {
			dialog = new ProgressDialog(context);
		}
		// Every setting is applied before show() so the dialog appears already configured; the
		// caller gets the showing dialog back and must dismiss it.
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

}
