/*
 * Wraps an AppCompat AlertDialog behind a builder-style API: the nested Builder collects title,
 * message, buttons, list items, colours and a custom view, and the constructor turns that state
 * into a single AlertDialog kept for the wrapper's lifetime. Button and list clicks are routed to
 * callbacks stored on the wrapper, and each callback receives the wrapper plus the action or index
 * chosen. With auto-dismiss off, the button click handlers are replaced once the dialog is shown,
 * so a press runs the callback without closing the dialog. Colour helpers turn theme attributes
 * and colour resources into state lists for the negative button's text.
 */
package it.feio.android.omninoteslib.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public class MaterialDialogWrapper {

    public enum MaterialDialogActionWrapper {
        POSITIVE, NEGATIVE
    }

    /**
     * Created once in processBuilder; show, dismiss and setActionButton all act on this instance.
     */
    private AlertDialog mDialog;
    /**
     * Copied from the builder only when the matching button text or items were set, so they can be
     * null and every listener checks before calling.
     */
    private SingleButtonCallback mPositiveCallback;
    private SingleButtonCallback mNegativeCallback;
    private ListCallback mListCallback;

    protected MaterialDialogWrapper(MaterialDialogWrapper.Builder builder) {
        processBuilder(builder);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Changes a button's label after building, and a null title hides the button. Call it after
     * show(), because AlertDialog.getButton returns null until the dialog has been created.
     */
    public final void setActionButton(MaterialDialogActionWrapper which, CharSequence title) {
        switch (which) {
            case POSITIVE:
                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(title);
                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(title != null ? View.VISIBLE : View.GONE);
                break;
            case NEGATIVE:
                mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(title);
                mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(title != null ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Reads one colour attribute from the context's theme and returns fallback when the theme does
     * not define it. The TypedArray is recycled in finally, so it is released even if getColor
     * throws.
     */
    private static int resolveColor(Context context, @AttrRes int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /**
     * The fallback is 0 when the theme lacks the attribute.
     */
    private static int resolveColor(Context context, @AttrRes int attr) {
        return resolveColor(context, attr, 0);
    }

    /**
     * Scales only the alpha channel. For example, an opaque colour (alpha 255) with factor 0.4f
     * gives round(102.0) = 102, and red, green and blue stay the same.
     */
    private static int adjustAlpha(@ColorInt int color, @FloatRange(from = 0f, to = 1f) float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Builds a two-entry list: disabled buttons get the colour at 40% of its alpha, and every
     * other state gets the colour itself. A primaryColor of 0 is replaced by the theme's
     * textColorPrimary. The empty state set must come last, because ColorStateList takes the first
     * entry that matches and an empty set matches any state.
     */
    private static ColorStateList getActionTextStateList(@NonNull Context context,
                                                         @ColorInt int primaryColor) {
        final int secondaryColor = resolveColor(context, android.R.attr.textColorPrimary);
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                adjustAlpha(primaryColor != 0 ? primaryColor : secondaryColor, 0.4f),
                primaryColor != 0 ? primaryColor : secondaryColor
        };
        return new ColorStateList(states, colors);
    }

    private static ColorStateList getActionTextColorStateList(@NonNull Context context,
                                                              @ColorRes int colorRes) {
        // Resolves the resource and follows references, since resolveRefs is true. A plain colour
        // value is expanded into the enabled/disabled list, while anything else, such as a
        // selector file, is loaded directly as a ColorStateList.
        TypedValue value = new TypedValue();
        context.getResources().getValue(colorRes, value, true);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return getActionTextStateList(context, value.data);
        }
        // Context.getColorStateList exists only from API 23, so API 22 and below use the older
        // Resources method.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getColorStateList(colorRes);
        } else {
            return context.getColorStateList(colorRes);
        }
    }

    /**
     * Turns the builder's state into AlertDialog.Builder calls and creates the dialog. It runs
     * from the constructor, so mDialog is set before show, dismiss or setActionButton can be
     * called.
     */
    private void processBuilder(@NonNull MaterialDialogWrapper.Builder builder) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context);
        if (builder.customView != null) {
            dialogBuilder.setView(builder.customView);
        }
        if (builder.title != null) {
            dialogBuilder.setTitle(builder.title);
        }
        if (builder.content != null) {
            dialogBuilder.setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            mPositiveCallback = builder.onPositiveCallback;
            // With autoDismiss, AlertDialog closes the dialog after this listener runs. Without
            // it, the listener here is null and the real handler is attached in onShow below.
            dialogBuilder.setPositiveButton(builder.positiveText,
                    builder.autoDismiss ? (dialog, which) -> {
                        if(mPositiveCallback != null)
                            mPositiveCallback.onClick(this, MaterialDialogActionWrapper.POSITIVE);
                    } : null);
        }
        if (builder.negativeText != null) {
            mNegativeCallback = builder.onNegativeCallback;
            dialogBuilder.setNegativeButton(builder.negativeText,
                    builder.autoDismiss ? (dialog, which) -> {
                        if(mNegativeCallback != null)
                            mNegativeCallback.onClick(this, MaterialDialogActionWrapper.NEGATIVE);
                    }:null);
        }
        if (builder.items != null) {
            mListCallback = builder.listCallback;
            // List selections are forwarded whatever autoDismiss is set to, and which is the index
            // into items; AlertDialog closes after an item is clicked.
            dialogBuilder.setItems(builder.items, (dialog, which) -> {
                if(mListCallback != null)
                    mListCallback.onPlainSelection(this, which);
            });
        }

        // create() builds the dialog without showing it, and its window exists from this point,
        // which the background step relies on.
        mDialog = dialogBuilder.create();

        // backgroundColor is a boxed Integer, so null keeps the theme background while any int,
        // including 0, replaces it.
        if (builder.backgroundColor != null) {
            mDialog
                    .getWindow()
                    .setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }

        // A show listener is needed only to colour the negative button or to take over button
        // clicks. Both need the button views, which are ready only once the dialog is shown.
        if (!builder.autoDismiss || (builder.negativeColorSet && mNegativeCallback != null)) {
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    // The colour is applied only when a negative callback was registered; negative
                    // text on its own does not get the colour.
                    if (builder.negativeColorSet && mNegativeCallback != null) {
                        mDialog
                                .getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(builder.negativeColor);
                    }

                    if (builder.autoDismiss) {
                        return;
                    }

                    // Replacing the button's own OnClickListener bypasses AlertDialog's
                    // dismiss-on-click, so the dialog stays open and the callback must call
                    // dismiss() to close it.
                    mDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mPositiveCallback != null)
                                        mPositiveCallback.onClick(MaterialDialogWrapper.this, MaterialDialogActionWrapper.POSITIVE);
                                }
                            });

                    mDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mNegativeCallback != null)
                                        mNegativeCallback.onClick(MaterialDialogWrapper.this, MaterialDialogActionWrapper.NEGATIVE);
                                }
                            });
                }
            });
        }
    }

    /**
     * Receives the wrapper, so the callback can dismiss it or relabel buttons, and learns which
     * button was pressed.
     */
    public interface SingleButtonCallback {

        void onClick(@NonNull MaterialDialogWrapper dialog, @NonNull MaterialDialogActionWrapper which);
    }

    public interface ListCallback {

        /**
         * Runs after the user has selected an item in a 'plain' list dialog.
         *
         * @param dialog   The associated {@code MaterialDialogWrapper} instance
         * @param which    The index of the selected item in the items array
         */
        void onPlainSelection(@NonNull MaterialDialogWrapper dialog, int which);
    }

    /**
     * Collects dialog settings, and no dialog exists until build(). Content or items cannot be
     * combined with customView, and this is checked at set time whichever is called first.
     */
    public static class Builder {
        protected final Context context;

        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected ColorStateList negativeColor;
        protected Integer backgroundColor;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected CharSequence[] items;
        protected ListCallback listCallback;
        protected View customView;
        /**
         * Records that negativeColor was supplied; the colour takes effect only if onNegative is
         * also set.
         */
        protected boolean negativeColorSet = false;

        /**
         * True by default, so button presses close the dialog. Set it to false to keep the dialog
         * open and close it from the callbacks.
         */
        protected boolean autoDismiss = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }


        public MaterialDialogWrapper.Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public MaterialDialogWrapper.Builder title(@StringRes int titleRes) {
            title(context.getText(titleRes));
            return this;
        }

        public MaterialDialogWrapper.Builder content(@NonNull CharSequence content) {
            if (customView != null) {
                throw new IllegalStateException("You cannot set content() when you're using a custom view.");
            }
            this.content = content;
            return this;
        }

        /**
         * Formats the string resource with formatArgs through Context.getString, then applies the
         * same custom-view check as content(CharSequence).
         */
        public MaterialDialogWrapper.Builder content(@StringRes int contentRes, Object... formatArgs) {
            content(context.getString(contentRes, formatArgs));
            return this;
        }

        /**
         * Sets the text for the positive button of the dialog.
         * <p/>
         * If autoDismiss is enabled (default behavior), the dialog automatically
         * dismisses when the positive action is pressed.
         * <p/>
         * If autoDismiss is disabled, the dialog will not be dismissed.
         *
         * @param positiveText The text of the action button.
         * @return The Builder instance so calls can be chained.
         */
        public MaterialDialogWrapper.Builder positiveText(@NonNull CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public MaterialDialogWrapper.Builder positiveText(@StringRes int positiveRes) {
            // A resource id of 0 is ignored and leaves any text set earlier.
            if (positiveRes == 0) {
                return this;
            }
            positiveText(context.getText(positiveRes));
            return this;
        }

        public MaterialDialogWrapper.Builder negativeText(@NonNull CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public MaterialDialogWrapper.Builder negativeText(@StringRes int negativeRes) {
            // As with positiveText, an id of 0 leaves the current value unchanged.
            if (negativeRes == 0) {
                return this;
            }
            return negativeText(context.getText(negativeRes));
        }

        public MaterialDialogWrapper.Builder negativeColor(@NonNull ColorStateList colors) {
            this.negativeColor = colors;
            this.negativeColorSet = true;
            return this;
        }

        /**
         * Accepts either a plain colour or a colour-state-list resource, as handled in
         * getActionTextColorStateList.
         */
        public MaterialDialogWrapper.Builder negativeColorRes(@ColorRes int colorRes) {
            return negativeColor(getActionTextColorStateList(context, colorRes));
        }

        public MaterialDialogWrapper.Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public MaterialDialogWrapper.Builder items(@NonNull CharSequence... items) {
            if (customView != null) {
                throw new IllegalStateException("You cannot set items() when you're using a custom view.");
            }
            // Shown as a plain list, and the index passed to itemsCallback follows this array's
            // order.
            this.items = items;
            return this;
        }

        public MaterialDialogWrapper.Builder itemsCallback(@NonNull ListCallback listCallback) {
            this.listCallback = listCallback;
            return this;
        }

        public MaterialDialogWrapper.Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public MaterialDialogWrapper.Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public MaterialDialogWrapper.Builder customView(@NonNull View view) {
            if (content != null) {
                throw new IllegalStateException("You cannot use customView() when you have content set.");
            }
            if (items != null) {
                throw new IllegalStateException("You cannot use customView() when you have items set.");
            }
            // Detaches the view from its current parent, because a view that already has a parent
            // cannot be added to the dialog's layout.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.customView = view;

            return this;
        }

        public MaterialDialogWrapper.Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        /**
         * Each call creates a new wrapper and AlertDialog from the current settings.
         */
        public MaterialDialogWrapper build() {
            return new MaterialDialogWrapper(this);
        }
    }
}
