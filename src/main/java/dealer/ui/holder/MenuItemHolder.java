/*
 * Keeps the views that a menu row needs for each kind of row (item, section header and main
 * header), looked up once. The holder itself listens for taps on the whole row and hands them to
 * the MenuAdapter that bound it.
 */
package dealer.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;

import dealer.ui.adapter.MenuAdapter;

/** The views of one menu row; a tap expands or collapses its section, or runs its item. */
public class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final Context context;
    public final View itemLayout;
    public final View headerLayout;
    public final View mainHeaderLayout;
    public final View sectionHeaderLayout;
    public final TextView mainHeaderTitle;
    public final TextView mainHeaderSubtitle;
    public final TextView sectionTitle;
    public final TextView itemTitle;
    public final ImageView itemIcon;
    public final ImageView expandIcon;

    public MenuItemHolder(Context context, View view) {
        super(view);
        this.context = context;
        itemLayout = view.findViewById(R.id.itemLayout);
        headerLayout = view.findViewById(R.id.headerLayout);
        mainHeaderLayout = view.findViewById(R.id.mainHeaderLayout);
        sectionHeaderLayout = view.findViewById(R.id.sectionHeaderLayout);
        mainHeaderTitle = view.findViewById(R.id.mainHeaderTitle);
        mainHeaderSubtitle = view.findViewById(R.id.mainHeaderSubtitle);
        sectionTitle = view.findViewById(R.id.sectionTitle);
        itemTitle = view.findViewById(R.id.itemTitle);
        itemIcon = view.findViewById(R.id.itemIcon);
        expandIcon = view.findViewById(R.id.expandIcon);
        // The holder is its own listener, so one listener object serves the row for its whole
        // life, whatever item it is bound to.
        view.setOnClickListener(this);
    }

    /**
     * The adapter and position are read at tap time, so a tap follows the row's current item after
     * rebinding or moves; toggleSection decides what that position means.
     */
    @Override
    public void onClick(View v) {
        ((MenuAdapter) getBindingAdapter()).toggleSection(getBindingAdapterPosition());
    }
}
