/*
 * Builds and shows a modal Dialog with a title, a message and one or two tappable text views, and
 * sends each tap to the subclass's leftButton or rightButton callback. Each show variant inflates
 * either the showdialogx or the showdialog layout, fills its views, attaches click handlers that
 * dismiss the dialog and then run the callback, and applies isCancelable before showing. All
 * variants store the new Dialog in one shared field, which the handlers and cancleDialog later
 * read. Set isCancelable before calling a show method, because it is read only when the dialog is
 * built.
 */
package com.selvobex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.jintiku.R;

public abstract class IDialog {
    /**
     * The most recently built dialog; every show call overwrites it, so the click handlers and
     * cancleDialog always act on whichever dialog was created last.
     */
    private Dialog mDialog;
    /**
     * Passed to Dialog.setCancelable at show time; with the default false, the back key does not
     * close the dialog and only a button tap or cancleDialog does.
     */
    public boolean isCancelable = false;

    /**
     * Uses the showdialogx layout, whose view ids differ from the showdialog variants. oktext goes
     * on the left view, which fires leftButton, and notext on the right view, which fires
     * rightButton.
     */
    public void show(Context cxt, String title, String content, String oktext, String notext) {
        mDialog = new Dialog(cxt, R.style.loading_dialog);
        final View view = View.inflate(cxt, R.layout.showdialogx, null);
        TextView message = (TextView) view.findViewById(R.id.tv_dialog_title);
        message.setText(title);
        TextView tvcontent = (TextView) view.findViewById(R.id.tv_dialog_content);
        tvcontent.setText(content);
        TextView ok = (TextView) view.findViewById(R.id.tv_dialog_right);
        ok.setText(notext);
        TextView no = (TextView) view.findViewById(R.id.tv_dialog_left);
        no.setText(oktext);
        // The handler dismisses first and only then runs the callback, so a callback that starts
        // an activity or opens another dialog does so with this one already closed.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, not when the handler is attached, so if
                // another show call has replaced mDialog in the meantime, the newer dialog is the
                // one dismissed.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                rightButton();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                leftButton();

            }
        });
        mDialog.setCancelable(isCancelable);
        // WRAP_CONTENT in both directions lets the inflated layout decide the dialog's size.
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * Uses the showdialog layout: title in tv_title, content in tv_name, oktext on tv_ok, which
     * fires rightButton, and notext on tv_no, which fires leftButton.
     */
    public void showDialog(Context cxt, String title, String content, String oktext, String notext) {
        mDialog = new Dialog(cxt, R.style.loading_dialog);
        final View view = View.inflate(cxt, R.layout.showdialog, null);
        TextView message = (TextView) view.findViewById(R.id.tv_title);
        message.setText(title);
        TextView tvcontent = (TextView) view.findViewById(R.id.tv_name);
        tvcontent.setText(content);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setText(oktext);
        TextView no = (TextView) view.findViewById(R.id.tv_no);
        no.setText(notext);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                rightButton();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                leftButton();

            }
        });
        mDialog.setCancelable(isCancelable);
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * Single-button form of showDialog: tv_no and the dialog_view are set to GONE, so they take no
     * space and only tv_ok remains, firing rightButton. notext is still written to the hidden view
     * but never appears.
     */
    public void showokdialog(Context cxt, String title, String content, String oktext, String notext) {
        mDialog = new Dialog(cxt, R.style.loading_dialog);
        final View view = View.inflate(cxt, R.layout.showdialog, null);
        TextView message = (TextView) view.findViewById(R.id.tv_title);
        message.setText(title);
        TextView tvcontent = (TextView) view.findViewById(R.id.tv_name);
        tvcontent.setText(content);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setText(oktext);
        TextView no = (TextView) view.findViewById(R.id.tv_no);
        View dialogview = (View) view.findViewById(R.id.dialog_view);
        no.setText(notext);
        no.setVisibility(View.GONE);
        dialogview.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                rightButton();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                leftButton();

            }
        });
        mDialog.setCancelable(isCancelable);
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * Same two buttons as showDialog, but without a title: INVISIBLE, unlike GONE, keeps the
     * title's space, so the content stays where it would sit under a title.
     */
    public void showMessageDialog(Context cxt, String content, String oktext, String notext) {
        mDialog = new Dialog(cxt, R.style.loading_dialog);
        final View view = View.inflate(cxt, R.layout.showdialog, null);
        TextView message = (TextView) view.findViewById(R.id.tv_title);
        message.setVisibility(View.INVISIBLE);
        TextView tvcontent = (TextView) view.findViewById(R.id.tv_name);
        tvcontent.setText(content);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setText(oktext);
        TextView no = (TextView) view.findViewById(R.id.tv_no);
        no.setText(notext);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                rightButton();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                leftButton();

            }
        });
        mDialog.setCancelable(isCancelable);
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * Combines the two forms above: an invisible title and only the tv_ok button. No listener is
     * attached to tv_no, since it is GONE and cannot be tapped.
     */
    public void showokMessageDialog(Context cxt, String content, String oktext) {
        mDialog = new Dialog(cxt, R.style.loading_dialog);
        final View view = View.inflate(cxt, R.layout.showdialog, null);
        TextView message = (TextView) view.findViewById(R.id.tv_title);
        message.setVisibility(View.INVISIBLE);
        TextView tvcontent = (TextView) view.findViewById(R.id.tv_name);
        tvcontent.setText(content);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        ok.setText(oktext);
        TextView no = (TextView) view.findViewById(R.id.tv_no);
        View tv_view = (View) view.findViewById(R.id.dialog_view);
        tv_view.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                rightButton();
            }
        });
        mDialog.setCancelable(isCancelable);
        mDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * Clears the field after dismissing, so calling this twice, or before any show, does nothing.
     */
    public void cancleDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Called after the dialog is dismissed when the view wired to leftButton by the chosen show
     * variant is tapped.
     */
    public abstract void leftButton();

    /**
     * Called after the dialog is dismissed when the view wired to rightButton is tapped; this is
     * the only callback showokMessageDialog can produce.
     */
    public abstract void rightButton();
}
