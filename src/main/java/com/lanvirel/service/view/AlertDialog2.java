/*
 * A Dialog whose content, title and key handling are handed to an MLAlertController, built through
 * the nested AlertDialogBuilder. The builder collects settings into one AlertParams, and create()
 * makes the dialog with the default theme. It then applies those params to the dialog's controller
 * and copies the cancel, key and dismiss-callback settings onto the dialog. show() stretches the
 * window to full width with wrap-content height and sets its vertical offset. dismiss() runs the
 * optional callback around hiding the soft keyboard and the platform dismiss, then drops the
 * stored owner context.
 */
package com.lanvirel.service.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

/*在原生AlertDialog基础了拓展功能*/
public class AlertDialog2 extends Dialog implements DialogInterface {
	/**
	 * Assigned only in the four-argument constructor, which the others chain to; onCreate, both
	 * key handlers and setTitle all go through it.
	 */
	private MLAlertController alertController;
	/**
	 * Copied from the builder's params in create(); null for dialogs built without items.
	 */
	public CharSequence items[];
	/**
	 * Written into the window's y attribute by show(); dialogs made through the builder get 0.
	 */
	private int gravity = 0;

	/**
	 * Uses StyleResources.V5_AlertDialog as the theme and ends in the four-argument constructor
	 * with width 80 and gravity 0.
	 */
	protected AlertDialog2(Context context) {
		this(context, com.lanvirel.service.StyleResources.V5_AlertDialog);
	}

    /**
     * Optional; when null, dismiss() skips both hooks.
     */
    private DismissCallback dismissCallback;


    /**
     * onPreDismiss runs before the keyboard is hidden; onPostDismiss runs last, even when
     * super.dismiss() threw.
     */
    public interface DismissCallback {
        void onPreDismiss();
        void onPostDismiss();
    }

	@Override
	public void dismiss() {
        if (dismissCallback != null) {
            dismissCallback.onPreDismiss();
        }
        // Must come before ownerContext is cleared below, because hideSoftInput does nothing once
        // ownerContext is null.
        hideSoftInput();
		// An exception from super.dismiss() is caught and ignored, which leaves ownerContext set.
		try {
			super.dismiss();
			ownerContext = null;
		} catch (Exception e) {

		}
        if (dismissCallback != null) {
            dismissCallback.onPostDismiss();
        }
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// The controller builds and installs the dialog's content; the platform calls this on the
		// first show().
		alertController.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller gets the key first, and default Dialog handling runs only when it returns
		// false.
		if (alertController.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (alertController.onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Keeps the window title and the controller's title in step.
		alertController.setTitle(title);
	}

	@Override
	public void show() {
		// Attributes are changed after super.show(), once the window is up; for example, gravity 0
		// gives y = 0.
		super.show();
		LayoutParams params = getWindow().getAttributes();
		// 设置显示位置
		params.y = gravity;
		// 设置横向全屏
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(params);
        
	}

	/**
	 * Used only to get the input method service in hideSoftInput.
	 */
	protected Context ownerContext;

	protected AlertDialog2(Context context, int theme) {
		this(context, theme, 80, 0);
	}

    private void hideSoftInput() {
        // Returns without action when there is no custom view or after a successful dismiss.
        if (ownerContext != null && alertController.getCustomView() != null) {
            InputMethodManager imm = (InputMethodManager) ownerContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(alertController.getCustomView().getWindowToken(), 0);
        }
    }

	/**
	 * width goes only to the controller; gravity becomes the y offset in show(). getWindow() is
	 * usable right after super(), so the controller can be made here.
	 */
	protected AlertDialog2(Context context, int theme, int width, int gravity) {
		super(context, theme);
		alertController = new MLAlertController(context, this, getWindow(),
				width);
		ownerContext = context;

        this.gravity = gravity;
	}

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

	/**
	 * Each setter writes into one shared AlertParams and returns this for chaining. Arrays and
	 * views are passed on by reference, so dialogs created from the same builder share them.
	 */
	public static class AlertDialogBuilder {
		private final MLAlertController.AlertParams params;
		private Context context;

		public AlertDialogBuilder(Context context) {
			this.context = context;
			this.params = new MLAlertController.AlertParams(context);
		}

		public AlertDialogBuilder setTitle2(int title) {
			// The resource is resolved at once through the params' context, so an unknown id
			// throws here.
			this.params.title = this.params.context.getText(title);
			return this;
		}

		public AlertDialogBuilder setMessage(int message) {
			this.params.message = this.params.context.getText(message);
			return this;
		}

		public AlertDialogBuilder setTitle3(CharSequence title) {
			this.params.title = title;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			this.params.positiveButtonText = this.params.context
					.getText(textId);
			this.params.positiveButtonListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(int textId,
				DialogInterface.OnClickListener listener) {
			this.params.negativeButtonText = this.params.context
					.getText(textId);
			this.params.negativeButtonListener = listener;
			return this;
		}

		/**
		 * dialog.show() already sets MATCH_PARENT width and WRAP_CONTENT height; this sets them
		 * again and leaves y as show() left it.
		 */
		public AlertDialog2 showDialog() {
			AlertDialog2 dialog = create();
			dialog.show();
			LayoutParams params = dialog.getWindow().getAttributes();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			return dialog;
		}

		/**
		 * checkedItems is stored by reference and may be null; MultiChoiceListener writes each
		 * click back into params.checkedItems.
		 */
		public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
				DialogInterface.OnMultiChoiceClickListener listener) {
			this.params.items = items;
			this.params.checkedItems = checkedItems;
			this.params.multiChoiceListener = listener;
			this.params.isMultiChoice = true;
			return this;
		}

		public AlertDialogBuilder setCancelable(boolean cancelable) {
			this.params.cancelable = cancelable;
			return this;
		}
        
		public AlertDialogBuilder setCustomView(View v) {
			this.params.view = v;
			this.params.hasViewSpacing = false;
			return this;
		}

		public AlertDialog2 create() {
			// Always uses the one-argument constructor, so the theme and gravity are fixed
			// whatever the builder holds.
			AlertDialog2 dialog = new AlertDialog2(this.params.context);
			dialog.items = this.params.items;
			this.params.apply(dialog.alertController);
			dialog.setCancelable(this.params.cancelable);
			// Outside-touch cancelling is only switched on for cancelable dialogs.
			if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
			dialog.setOnCancelListener(this.params.cancelListener);
			if (this.params.keyListener != null) {
                dialog.setOnKeyListener(this.params.keyListener);
            }
            // A null callback is allowed, because dismiss() checks for it.
            dialog.setDismissCallback(params.dismissCallback);
			return dialog;
		}

		/**
		 * Stores color for the button chosen by type; for example, BUTTON_NEGATIVE sets
		 * negativeTextColor, and any value other than the three button constants throws.
		 */
		public AlertDialogBuilder setButtonMessage(int color, int type) {
			switch (type) {
			case DialogInterface.BUTTON_POSITIVE:
				this.params.positiveTextColor = color;
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				this.params.negativeTextColor = color;
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				this.params.neutralTextColor = color;
				break;
			default:
				throw new IllegalArgumentException("Button does not exist");
			}
			return this;
		}
	}
}
