/*
 * Holds one tile's action, data and analytics labels from construction. On each tap it passes them
 * unchanged to the handler in dealer.core.helper.MessageUtils, which logs the action and starts
 * the matching screen or app.
 */
package dealer.ui;

import android.content.Context;
import android.view.View;

import dealer.core.helper.MessageUtils;

/** Runs a toolkit tile's action when the tile is tapped. */
public class ToolkitClickListener implements View.OnClickListener {

    public final Context context;
    public final ActionType actionType;
    public final String data;
    public final String category;
    public final String label;

    public ToolkitClickListener(Context context, ActionType actionType, String data, String category, String label) {
        this.context = context;
        this.actionType = actionType;
        this.data = data;
        this.category = category;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        MessageUtils.handleAction(context, actionType, data, category, label);
    }
}
