/*
 * Shows a titled list of actions as a bottom sheet, one row per item. show stores the title and
 * actions in plain fields before the fragment is added, and onCreateView reads them back to build
 * the rows. The fields are not put into the fragment's arguments, so they have to be set through
 * show.
 */
package com.syrelia.playerfree.base;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.data.MenuItem2;

import java.util.List;

/**
 * A bottom sheet with a title over a list of actions. Tapping an action closes the sheet and runs
 * the action.
 */
public class ActionDialog extends BottomSheetDialogFragment {

    private String title;
    private List<? extends MenuItem2> actions;

    /**
     * The fields are set before show(manager, tag), so they are already in place when the
     * framework later calls onCreateView.
     */
    public void show(String title, List<? extends MenuItem2> actions, FragmentManager manager) {
        this.title = title;
        this.actions = actions;
        show(manager, "ActionDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_action, container, false);
        if (actions == null) {
            // Recreated after the process was killed: the actions are gone, so the sheet closes.
            dismissAllowingStateLoss();
            return root;
        }
        ((TextView) root.findViewById(R.id.action_dialog_title)).setText(title);
        LinearLayout list = root.findViewById(R.id.action_dialog_items);
        // Each action gets its own inflated TextView, with the title resource as its text and the
        // icon resource as its left drawable.
        for (final MenuItem2 action : actions) {
            TextView row = (TextView) inflater.inflate(R.layout.item_action_dialog, list, false);
            row.setText(action.titleRes);
            row.setCompoundDrawablesWithIntrinsicBounds(action.iconRes, 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested first, then the action runs in the same click.
                    dismiss();
                    action.run();
                }
            });
            list.addView(row);
        }
        return root;
    }
}
