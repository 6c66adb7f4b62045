/*
 * Builds one item_text row per folder name, read as a comma-separated list from preferences with
 * All,Add as the default. Picking a folder calls onConfirm and leaves the dialog open, passing it
 * so that it can be closed there. Picking Add dismisses the dialog first and then calls
 * onAddFolder.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.util.PreferenceHelper;

/**
 * Asks for the folder to keep a favourite in: the folders of preference vod_fav_kinds, the last
 * of which, "Add", asks for a new one instead.
 */
public class FavoriteDialog extends Dialog {
    public interface FavoriteDialogListener {
        void onConfirm(Dialog dialog, String value);

        void onAddFolder();
    }

    public FavoriteDialog(Context context, FavoriteDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_favorite);
        LinearLayout folders = findViewById(R.id.ll_folders);
        for (String folder : new PreferenceHelper(context).get("vod_fav_kinds", "All,Add").split(",")) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_text, folders, false);
            item.setText(folder);
            item.setOnClickListener(view -> {
                // The match is on the exact text Add, so a folder stored under that name always
                // opens the new-folder path.
                if ("Add".equals(folder)) {
                    dismiss();
                    listener.onAddFolder();
                } else {
                    listener.onConfirm(this, folder);
                }
            });
            folders.addView(item);
        }
    }
}
