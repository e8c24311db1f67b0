/*
 * The constructor builds one vertical root holding a title, a message, a content frame and a
 * button row, hides the first three until a setter fills them, and installs that root in a
 * title-less Dialog. The setters only change those views, so they can be called before or after
 * show() and take effect either way. findViewById searches the root, so ids from an inflated
 * content layout can be found only after setContentView has run.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog builder: title, message, an optional content view and a row of buttons,
 * laid out in code on a plain Dialog. Setters return the dialog so calls chain. A button runs its
 * listener only; listeners dismiss the dialog themselves.
 */
public class MaterialDialog {

    final Context context;
    final Dialog dialog;
    final LinearLayout root;
    final TextView titleView;
    final TextView messageView;
    final FrameLayout contentFrame;
    final LinearLayout buttonRow;

    public MaterialDialog(Context context) {
        this.context = context;
        // Sixteen density-independent pixels converted to pixels, e.g. 32 px at density 2.0; the
        // bottom edge gets half of that, 16 px in that case.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // GONE rather than INVISIBLE, so an unused title takes no space and the message sits at
        // the top.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        contentFrame = new FrameLayout(context);
        contentFrame.setVisibility(View.GONE);
        // Full width so inflated content stretches across the dialog; its height follows the
        // content.
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because a Dialog window
        // rejects feature requests once its content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public MaterialDialog setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    public MaterialDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setBackground(Drawable background) {
        root.setBackground(background);
        return this;
    }

    public MaterialDialog setContentView(int layoutResId) {
        // The layout is inflated against contentFrame only to get the right layout params;
        // attachToRoot false leaves adding it to the View overload, which also clears any earlier
        // content.
        return setContentView(LayoutInflater.from(context).inflate(layoutResId, contentFrame, false));
    }

    public MaterialDialog setContentView(View view) {
        // Earlier content is removed first, so a second call replaces the view rather than
        // stacking it under the first.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        contentFrame.setVisibility(View.VISIBLE);
        return this;
    }

    /** The negative button goes first in the row, the others follow in the order added. */
    public MaterialDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        // Inserting at index 0 puts the button before all others; two negative buttons end up in
        // reverse order, the later one first.
        buttonRow.addView(makeButton(text, listener), 0);
        return this;
    }

    public MaterialDialog setPositiveButton(int textId, View.OnClickListener listener) {
        // No special placement: the positive button is simply appended after whatever buttons
        // already exist.
        return addButton(textId, listener);
    }

    public MaterialDialog addButton(int textId, View.OnClickListener listener) {
        return addButton(context.getString(textId), listener);
    }

    public MaterialDialog addButton(String text, View.OnClickListener listener) {
        buttonRow.addView(makeButton(text, listener));
        return this;
    }

    private Button makeButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        // Zero width with weight 1 shares the row equally, e.g. three buttons each get a third of
        // the width whatever their text.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public View findViewById(int id) {
        // Searches the whole tree, title and buttons included, and returns null when no view has
        // that id.
        return root.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        // Unlike dismiss(), cancel() also runs an OnCancelListener set on the Dialog; this class
        // sets none.
        dialog.cancel();
    }
}
