/*
 * Shows dialog_folder, and on confirm passes the dialog and the EditText's current text, as typed,
 * to onSelect. This code never dismisses the dialog; onSelect receives it so that it can do so.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.lanvelor.R;

/** Asks for the name of a new favourites folder. */
public class FolderDialog extends Dialog {
    public interface FolderSelectListener {
        void onSelect(Dialog dialog, String folderTitle);
    }

    public FolderDialog(Context context, FolderSelectListener listener) {
        super(context);
        setContentView(R.layout.dialog_folder);
        EditText name = findViewById(R.id.et_folder);
        findViewById(R.id.btn_confirm).setOnClickListener(view -> listener.onSelect(this, name.getText().toString()));
    }
}
