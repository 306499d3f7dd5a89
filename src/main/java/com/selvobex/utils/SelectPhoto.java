/*
 * Bottom-sheet dialog offering to take a photo, pick a photo, or cancel. show builds the dialog
 * lazily and reuses it afterwards. Choosing an option calls the matching listener, then cancels
 * and discards the dialog, so the next show inflates a fresh one with the context passed at that
 * time.
 */
package com.selvobex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvobex.jintiku.R;

public class SelectPhoto implements View.OnClickListener{
    private Button select_photo_cancel;
    private LinearLayout to_take_photo;
    private LinearLayout to_photo;
    private Dialog dialog;
    private Context context;

    private OnTakePhotoListener onTakePhotoListener;

    private OnSelectPhotoListener onSelectPhotoListener;

    /**
     * The context is captured only when a dialog is built; when an existing dialog is reshown, the
     * argument is ignored.
     */
    public void show(Context context){
        if(dialog == null) {
            this.context = context;
            dialog = new Dialog(context, R.style.loading_dialog);
            View view = LayoutInflater.from(this.context).inflate(R.layout.select_photo_layout, null);
            select_photo_cancel = (Button) view.findViewById(R.id.select_photo_cancel);
            to_take_photo = (LinearLayout) view.findViewById(R.id.to_take_photo);
            to_photo = (LinearLayout) view.findViewById(R.id.to_photo);

            select_photo_cancel.setOnClickListener(this);
            to_take_photo.setOnClickListener(this);
            to_photo.setOnClickListener(this);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle); // 添加动画
            // Zero decor padding together with MATCH_PARENT width lets the sheet span the full
            // screen width, anchored at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setContentView(view);
            // The back key and outside taps do not close the dialog; only the three buttons do.
            dialog.setCancelable(false);
            dialog.show();
        }else {
            dialog.show();
        }
    }

    private void cancelDialog(){
        if(dialog != null) {
            dialog.cancel();
            // Nulling the reference makes show rebuild the view next time rather than reshow a
            // cancelled dialog.
            dialog = null;
        }
    }

    public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener){
        this.onTakePhotoListener = onTakePhotoListener;
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener onSelectPhotoListener){
        this.onSelectPhotoListener = onSelectPhotoListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_take_photo:
                // Both listeners are called without a null check before the dialog closes, so each
                // must be set before its row can be tapped.
                onTakePhotoListener.onTakePhoto();
                cancelDialog();
                break;
            case R.id.to_photo:
                onSelectPhotoListener.onSelectPhoto();
                cancelDialog();
                break;
            case R.id.select_photo_cancel:
                cancelDialog();
                break;
        }
    }


    public interface OnTakePhotoListener{
        void onTakePhoto();
    }

    public interface OnSelectPhotoListener{
        void onSelectPhoto();
    }
}
