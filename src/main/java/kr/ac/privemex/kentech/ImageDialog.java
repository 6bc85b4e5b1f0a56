/*
 * A Builder collects a title, message, image URL and button texts with their listeners, then
 * create() inflates imgdialog into a themed ImageDialog and fills it in. When an image URL is
 * present, create() starts a download on a background executor and sets the decoded bitmap through
 * the main looper; with no URL it shows storage_icon. Both the download in create() and the nested
 * LogBitmap task write to the same DIALOG_IMAGE field of the builder. The dialog is returned
 * without being shown.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageDialog extends Dialog {
	/**
	 * The theme is a style resource; create() passes R.style.Dialog here.
	 */
	public ImageDialog(Context context, int theme) {
		super(context, theme);
	}

	public ImageDialog(Context context) {
		super(context);
	}

	/**
	 * Setters return the builder so calls can be chained. Nothing is built until create(), and
	 * each call to create() makes a new dialog from the current field values.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String msg;
		private String img_Url;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener neutralButtonClickListener;
		private String positiveButtonText;
		private String negativeButtonText;
		private String neutralButtonText;
		/**
		 * Assigned in create(). It is read later by the download callback and by LogBitmap, so a
		 * second create() call on the same builder redirects those later writes to the newer
		 * dialog's image view.
		 */
		private ImageView DIALOG_IMAGE;

		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Activity context) {
			this.context = context;
		}

		/**
		 * Title, message and image URL of the image dialog.
		 */
		public Builder setImageInfo(String title, String msg, String img_Url) {
			this.title = title;
			this.msg = msg;
			this.img_Url = img_Url;
			return this;
		}

		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the Dialog button1 from a string resource.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog button1.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the neutral button (not used by the dialog).
		 */
		public Builder setNeutralButton(int neutralButtonText,
				DialogInterface.OnClickListener listener) {
			this.neutralButtonText = (String) context.getText(neutralButtonText);
			this.neutralButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the neutral button (not used by the dialog).
		 */
		public Builder setNeutralButton(String neutralButtonText,
				DialogInterface.OnClickListener listener) {
			this.neutralButtonText = neutralButtonText;
			this.neutralButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog button2 from a string resource.
		 */
		
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * When an image URL is given, the image is downloaded and decoded off the UI thread and
		 * set on it. A failed download is only printed and leaves the image view empty.
		 */
		public ImageDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The style controls how the window looks. The animation style is set directly on the
			// window attributes before any content is added.
			final ImageDialog dialog = new ImageDialog(context, R.style.Dialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;

			View layout = inflater.inflate(R.layout.imgdialog, null);

			// Wrap-content sizing makes the dialog size to the inflated layout rather than filling
			// the window.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the Dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.sb_dialog_title))
						.setText(title);
			} else {
				((TextView) layout.findViewById(R.id.sb_dialog_title))
						.setVisibility(View.GONE);
			}

			// set the Dialog message
			if (msg != null) {
				((TextView) layout.findViewById(R.id.sb_dialog_message))
						.setText(msg);
			} else {
				((TextView) layout.findViewById(R.id.sb_dialog_message))
						.setVisibility(View.GONE);
			}

			// set the Dialog images
			DIALOG_IMAGE = (ImageView) layout.findViewById(R.id.img);

			// Both null and the empty string count as "no image" and lead to the default icon.
			if (img_Url != null && !img_Url.equals("")) {
				// The static AsyncTask.execute runs the Runnable on AsyncTask's default serial
				// executor, so this download waits behind any other AsyncTask work already queued.
				AsyncTask.execute(new Runnable() {
					public void run() {
						try {
							URL url = new URL(img_Url);
							URLConnection conexion = url.openConnection();
							conexion.connect();
							BufferedInputStream bufferedinputstream = new BufferedInputStream(
									conexion.getInputStream());
							final Bitmap bitmap = BitmapFactory
									.decodeStream(bufferedinputstream);
							bufferedinputstream.close();
							// The bitmap is decoded on the background thread, but views may only
							// be touched on the UI thread, so the assignment is posted to the main
							// looper. If decodeStream returned null, this clears the image.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									DIALOG_IMAGE.setImageBitmap(bitmap);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				DIALOG_IMAGE.setImageResource(R.drawable.storage_icon);
			}

			// positiveButtonClickListener on the dialog1
			((TextView) layout.findViewById(R.id.sb_dialog_button1))
					.setText(positiveButtonText);

			// Without a listener the button still shows its text, which may be null, but gets no
			// click handler, so tapping it does not dismiss the dialog.
			if (positiveButtonClickListener != null) {
				((TextView) layout.findViewById(R.id.sb_dialog_button1))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The dialog is dismissed after the listener returns.
								positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								dialog.dismiss();
							}
						});
			}

			// negativeButtonClickListener on the dialog2
			((TextView) layout.findViewById(R.id.sb_dialog_button2))
					.setText(negativeButtonText);

			if (negativeButtonClickListener != null) {
				((TextView) layout.findViewById(R.id.sb_dialog_button2))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The negative button is handled the same way as the positive one:
								// the listener runs first, then the dialog closes.
								negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								dialog.dismiss();
							}
						});
			}
			// The caller has to call show() on the returned dialog.
			return dialog;
		}

		/*
		 * URL IMAGE DOWNLOAD AsyncTask.
		 */
		public class LogBitmap extends AsyncTask<String, Integer, Bitmap> {
			Bitmap bitmap = null;

			@Override
			protected Bitmap doInBackground(String... uri_list) {
				URL url1 = null;

				HttpClient client = new DefaultHttpClient();
				HttpParams params = client.getParams();

				HttpConnectionParams.setConnectionTimeout(params, 5000);
				HttpConnectionParams.setSoTimeout(params, 5000);
				try {
					url1 = new URL(uri_list[0]);

					HttpGet httpget = new HttpGet(url1.toURI());
					HttpResponse response = client.execute(httpget);

					HttpEntity entity = response.getEntity();

					BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
							entity);

					InputStream input = bufHttpEntity.getContent();

					bitmap = BitmapFactory.decodeStream(input);
					bitmap = BitmapFactory.decodeStream(url1.openStream());
					// The result is scaled with filtering to exactly 200 by 285 pixels, regardless
					// of the source's aspect ratio. If decoding gave null, this call throws, the
					// catch logs it, and null is returned.
					bitmap = Bitmap.createScaledBitmap(bitmap, 200, 285, true);

				} catch (Exception e) {
					try {
						Log.e("log_bitmap", "Error parsing data " + e.toString());
					} catch (Exception e1) {
						Log.d("Background Task", e1.toString());
					}}
				// Runs on both the success and the failure path, because the catch block does not
				// return.
				client.getConnectionManager().shutdown();

				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				try {
					if (bitmap != null) {
						DIALOG_IMAGE.setImageBitmap(bitmap);
					} else {
						DIALOG_IMAGE.setImageResource(R.drawable.storage_icon);
					}
				} catch (Exception e) {
					DIALOG_IMAGE.setImageResource(R.drawable.storage_icon);
				}
			}
		}
	}
}
