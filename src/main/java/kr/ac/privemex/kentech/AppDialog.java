/*
 * Builds the app's two-button message dialog. Builder only stores the title, the centring flag and
 * each button's text and listener. create() inflates the appdialog layout into a new AppDialog and
 * fills in the title. It then wires both buttons through setButton. create() does not show the
 * dialog; the caller still has to call show().
 */
package kr.ac.privemex.kentech;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's message dialog, styled with R.style.Dialog, with its content built from the appdialog
 * layout by Builder.
 */
public class AppDialog extends Dialog {
	public AppDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter returns this so calls can be chained. Nothing reaches a view until create(), so
	 * the order of the setters does not matter.
	 */
	public static class Builder {
		private Context context;
		private String title;
		/**
		 * With the default false, the title keeps the gravity the layout gives it.
		 */
		private boolean centerText = false;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private String positiveButtonText;
		private String negativeButtonText;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Centres the title text.
		 */
		public Builder SetCenterText(boolean centerText) {
			this.centerText = centerText;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a fresh dialog from the current field values, so one Builder can create
		 * several dialogs.
		 */
		public AppDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final AppDialog dialog = new AppDialog(context, R.style.Dialog);
			// The window animation is set on the dialog's window attributes before any content is
			// added.
			dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;

			// The layout is inflated with no parent, so its root layout params are not used. Its
			// size comes from the WRAP_CONTENT params passed to addContentView just below.
			View layout = inflater.inflate(R.layout.appdialog, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView titleView = (TextView) layout.findViewById(R.id.sb_dialog_title);
			titleView.setText(title);
			if (centerText) {
				titleView.setGravity(Gravity.CENTER);
			}

			// button1 is the positive button and button2 the negative one. The matching
			// BUTTON_POSITIVE or BUTTON_NEGATIVE value is passed on as which, so one listener can
			// tell the two buttons apart.
			setButton(dialog, (TextView) layout.findViewById(R.id.sb_dialog_button1),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (TextView) layout.findViewById(R.id.sb_dialog_button2),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		// A button with no text set is not shown. A click calls its listener, then dismisses.
		private void setButton(final AppDialog dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides the button. An empty string still shows an empty button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// The dialog is dismissed after the listener returns, so the listener still
					// sees the dialog showing. A null listener just dismisses it.
					dialog.dismiss();
				}
			});
		}
	}
}
