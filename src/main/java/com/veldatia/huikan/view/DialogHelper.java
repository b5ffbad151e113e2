/*
 * Builds and shows two-button dialogs: showDialog takes a message resource id and showTextDialog
 * takes a message string. Each call creates a new Dialog, stores it in the shared static field and
 * fills it with a view inflated from R.layout.dialog. The two view builders size the message and
 * buttons from dimension resources and wire the button clicks to a DialogButtonListener. They also
 * link the buttons with left and right key listeners so a remote can move between them. dismiss
 * closes whichever dialog was shown last.
 */
package com.veldatia.huikan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;

public class DialogHelper {

	/**
	 * Most recently shown dialog. Each show call replaces it without dismissing the previous one,
	 * so dismiss only reaches the latest.
	 */
	public static Dialog dialog;

	/**
	 * Inflates the dialog layout with message text taken from a resource id. Focus starts on the
	 * ok button, and the key listeners move focus without changing text sizes, so ok stays
	 * middle-sized and cancel stays small.
	 */
	private static View buildDialogView(Context context, int msgId,
			int okTextId, int cancelTextId, DialogButtonListener l) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// No parent is passed, so the layout's own root params are dropped and the sizes are set
		// by hand below.
		View view = inflater.inflate(R.layout.dialog, null);
		// getDimension returns pixels as a float; the cast drops the fraction.
		int width = (int) context.getResources().getDimension(
				R.dimen.y_dialog_width);
		int height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_height);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				width, height);
		view.setLayoutParams(lParams);

		TextView textV = (TextView) view.findViewById(R.id.dialog_msg);
		textV.setTextSize(AppConfig.textSizeMiddle);
		height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_msg_height);
		LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(width,
				height);
		textV.setLayoutParams(lP);

		TextView buttonOk = (TextView) view.findViewById(R.id.dialog_ok);
		TextView buttonCancle = (TextView) view.findViewById(R.id.dialog_cancle);
		buttonOk.setFocusable(true);
		buttonCancle.setFocusable(true);

		int buttonOkWidth = (int) context.getResources().getDimension(
				R.dimen.y_dialog_ok_buttom_width);
		int buttonCancleW = (int) context.getResources().getDimension(
				R.dimen.y_dialog_cancle_buttom_width);
		height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_buttom_height);
		RelativeLayout.LayoutParams lPok = new RelativeLayout.LayoutParams(
				buttonOkWidth, height);
		buttonOk.setLayoutParams(lPok);

		RelativeLayout.LayoutParams lPcancle = new RelativeLayout.LayoutParams(
				buttonCancleW, height);
		// Places cancel one pixel past the ok button's width; for example, an ok button 200 px
		// wide puts cancel's left edge at 201.
		lPcancle.leftMargin = buttonOkWidth + 1;
		buttonCancle.setLayoutParams(lPcancle);

		textV.setText(msgId);
		buttonOk.setText(okTextId);
		buttonOk.setOnClickListener(new DialogConfirmClickListener(l));
		// Right on ok moves focus to cancel and left on cancel moves it back; other keys fall
		// through.
		buttonOk.setOnKeyListener(new RightKeyFocusOnlyListener(buttonCancle));

		buttonCancle.setText(cancelTextId);
		buttonCancle.setOnClickListener(new DialogCancelClickListener(l));
		buttonCancle.setOnKeyListener(new LeftKeyFocusOnlyListener(buttonOk));
		buttonOk.requestFocus();

		buttonOk.setTextSize(AppConfig.textSizeMiddle);
		buttonCancle.setTextSize(AppConfig.textSizeSmall);
		return view;

	}

	/**
	 * Same layout as buildDialogView, but with a string message and the positive/negative click
	 * listeners. Its key listeners enlarge the newly focused button and shrink the other, so ok
	 * starts large.
	 */
	private static View buildTextDialogView(Context context, String msg,
			int okTextId, int cancelTextId, DialogButtonListener l) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog, null);
		int width = (int) context.getResources().getDimension(
				R.dimen.y_dialog_width);
		int height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_height);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				width, height);
		view.setLayoutParams(lParams);

		TextView textV = (TextView) view.findViewById(R.id.dialog_msg);
		textV.setTextSize(AppConfig.textSizeMiddle);
		height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_msg_height);
		LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(width,
				height);
		textV.setLayoutParams(lP);

		TextView buttonOk = (TextView) view.findViewById(R.id.dialog_ok);
		TextView buttonCancle = (TextView) view.findViewById(R.id.dialog_cancle);
		buttonOk.setFocusable(true);
		buttonCancle.setFocusable(true);

		int buttonOkWidth = (int) context.getResources().getDimension(
				R.dimen.y_dialog_ok_buttom_width);
		int buttonCancleW = (int) context.getResources().getDimension(
				R.dimen.y_dialog_cancle_buttom_width);
		height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_buttom_height);
		RelativeLayout.LayoutParams lPok = new RelativeLayout.LayoutParams(
				buttonOkWidth, height);
		buttonOk.setLayoutParams(lPok);

		RelativeLayout.LayoutParams lPcancle = new RelativeLayout.LayoutParams(
				buttonCancleW, height);
		lPcancle.leftMargin = buttonOkWidth + 1;
		buttonCancle.setLayoutParams(lPcancle);

		textV.setText(msg);
		buttonOk.setText(okTextId);
		buttonOk.setOnClickListener(new DialogPositiveClickListener(l));
		buttonOk.setOnKeyListener(new RightKeyFocusListener(buttonCancle,
				buttonOk));

		buttonCancle.setText(cancelTextId);
		buttonCancle.setOnClickListener(new DialogNegativeClickListener(l));
		buttonCancle.setOnKeyListener(new LeftKeyFocusListener(buttonOk,
				buttonCancle));
		buttonOk.requestFocus();

		buttonOk.setTextSize(AppConfig.textSizeLarge);
		buttonCancle.setTextSize(AppConfig.textSizeSmall);
		return view;

	}

	/**
	 * Does nothing when no dialog has been shown yet.
	 */
	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows the resource-message dialog in a window sized to the dialog width and height
	 * dimensions.
	 */
	public static void showDialog(Context context, int tips, int yesButton,
			int noButton, DialogButtonListener listener,
			DialogInterface.OnCancelListener l) {
		dialog = new Dialog(context, R.style.Translucent_NO_Title);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A dim amount of 0 means the dim-behind flag added below darkens nothing.
		lp.dimAmount = 0f;
		int width = (int) context.getResources().getDimension(
				R.dimen.y_dialog_width);
		int height = (int) context.getResources().getDimension(
				R.dimen.y_dialog_height);
		lp.width = width;
		lp.height = height;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(buildDialogView(context, tips, yesButton,
				noButton, listener));
		// Runs only when the dialog is cancelled, for example with back. The buttons only call the
		// DialogButtonListener and never dismiss the dialog themselves.
		dialog.setOnCancelListener(l);
		dialog.show();

	}
	/**
	 * Shows the string-message dialog; unlike showDialog, it leaves the window's width and height
	 * attributes unchanged.
	 */
	public static void showTextDialog(Context context, String tips, int yesButton,
			int noButton, DialogButtonListener listener,
			DialogInterface.OnCancelListener l) {
		dialog = new Dialog(context, R.style.Translucent_NO_Title);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(buildTextDialogView(context, tips, yesButton,
				noButton, listener));
		dialog.setOnCancelListener(l);
		dialog.show();

	}

}
