/*
 * Drives an expandable menu in a RecyclerView from a flat array of MenuItem headers and entries.
 * The constructor groups the array into a map from each header to its entries. It then builds the
 * visible list from the headers, with the first section expanded. onBindViewHolder draws a main
 * header, a section header or an entry with an icon. toggleSection, called with a tapped position,
 * either inserts or removes a section's entries and sends matching notify calls, or runs an
 * entry's action through MessageUtils.handleAction. sectionMap stays fixed, while items changes
 * with each toggle.
 */
package dealer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.familychevrolet.dealerapp.R;

import dealer.core.helper.MessageUtils;
import dealer.core.helper.SessionHelper;
import dealer.ui.ActionType;
import dealer.ui.holder.MenuItemHolder;
import dealer.ui.model.MenuItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuItemHolder> {

    public Context context;

    /**
     * Visible rows in display order: the headers plus the entries of expanded sections. Indexes
     * here are adapter positions.
     */
    public List items;

    public int layoutId;
    /**
     * Maps each header to its entries in array order; it is built once and used to insert or
     * remove a section's entries on each toggle.
     */
    public final LinkedHashMap<MenuItem, List> sectionMap;

    public MenuAdapter(Activity activity, int layoutId, MenuItem[] items) {
        this.context = activity;
        this.layoutId = layoutId;
        LinkedHashMap<MenuItem, List> sections = new LinkedHashMap<MenuItem, List>();

        // items[0] always opens the first section, so the array must not be empty. A header starts
        // a new section only from index 2 on; a header at index 1 is stored as an entry of the
        // first section. Example: [H0, A, B, H1, C] gives {H0: [A, B], H1: [C]}.
        MenuItem currentHeader = items[0];
        List currentSection = new ArrayList();
        for (int i = 1; i < items.length; i++)
            if (items[i].isHeader() && i > 1) /* this is a header */ {
                sections.put(currentHeader, currentSection);
                currentHeader = items[i];
                currentSection = new ArrayList();
            } else {
                currentSection.add(items[i]);
            }
        //currentSection is for the last group, not yet added
        sections.put(currentHeader, currentSection);
        this.sectionMap = sections;
        // The visible list starts with the headers only, in insertion order, and the first
        // header's entries are then inserted right after it. In the example, [H0, H1] becomes [H0,
        // A, B, H1]. H0 is also marked expanded so its arrow shows the collapse icon.
        this.items = new ArrayList(this.sectionMap.keySet());
        SessionHelper.getSession(activity);
        List firstSection = sectionMap.get(this.items.get(0));
        this.items.addAll(1, firstSection); //initialize the adapter with UI expanded

        ((MenuItem) this.items.get(0)).expanded = true;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        return new MenuItemHolder(context, view);
    }

    @Override
    public void onBindViewHolder(MenuItemHolder menuItemHolder, int i) {
        MenuItem menuItem = (MenuItem) this.items.get(i);
        Drawable icon = null;
        // The mainHeader flag is tested before isHeader; its title and subtitle are read from the
        // session object on every bind.
        if (menuItem.mainHeader) {
            menuItemHolder.itemLayout.setVisibility(View.GONE);
            menuItemHolder.headerLayout.setVisibility(View.VISIBLE);
            menuItemHolder.mainHeaderTitle.setText(SessionHelper.getSession(menuItemHolder.context).headerTitle);
            menuItemHolder.mainHeaderSubtitle.setText(SessionHelper.getSession(menuItemHolder.context).headerSubtitle);
            menuItemHolder.sectionHeaderLayout.setVisibility(View.GONE);
            menuItemHolder.mainHeaderLayout.setVisibility(View.VISIBLE);
        } else if (menuItem.isHeader() && !menuItem.mainHeader) {
            menuItemHolder.itemLayout.setVisibility(View.GONE);
            menuItemHolder.headerLayout.setVisibility(View.VISIBLE);
            menuItemHolder.sectionTitle.setText(menuItem.title);
            menuItemHolder.sectionHeaderLayout.setVisibility(View.VISIBLE);
            menuItemHolder.mainHeaderLayout.setVisibility(View.GONE);
        } else {
            menuItemHolder.itemLayout.setVisibility(View.VISIBLE);
            menuItemHolder.headerLayout.setVisibility(View.GONE);
            menuItemHolder.itemTitle.setText(menuItem.title);
            ImageView iconView = menuItemHolder.itemIcon;
            Context holderContext = menuItemHolder.context;
            ActionType actionType = menuItem.getActionType();
            String formId = menuItem.formId;
            // A non-empty formId decides the icon before the action type is looked at.
            if (formId != null && !formId.isEmpty()) {
                // custom forms: documents get their own icon, all others the form icon
                if (formId.equals("customer_documents")) {
                    icon = holderContext.getResources().getDrawable(R.drawable.blackicon_documents);
                } else {
                    icon = holderContext.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_screen_form);
                }
            } else {
                // menu icon by action type
                switch (actionType.ordinal()) {
                    case 1:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_schedule_service);
                        break;
                    case 3:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_links);
                        break;
                    case 5:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_inventory_browse);
                        break;
                    case 6:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_postboard);
                        break;
                    case 7:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_toolkit);
                        break;
                    case 8:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_news);
                        break;
                    case 9:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_news);
                        break;
                    case 10:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_links);
                        break;
                    case 11:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_location);
                        break;
                    case 12:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_about_us);
                        break;
                    case 13:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_settings);
                        break;
                    case 16:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_local_gas);
                        break;
                    case 20:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_express_pickup);
                        break;
                    case 22:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_kbb);
                        break;
                    case 23:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_loan_calculator);
                        break;
                    case 27:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_my_garage);
                        break;
                    case 28:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_home);
                        break;
                    case 29:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_referral);
                        break;
                    case 30:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_reward);
                        break;
                    case 31:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_privacy_policy);
                        break;
                    case 33:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_contact_us);
                        break;
                    case 35:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_staff_directory);
                        break;
                    case 36:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_schedule_service);
                        break;
                    case 40:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_lr);
                        break;
                    case 41:
                        icon = holderContext.getResources().getDrawable(R.drawable.menu_icon_700credit);
                        break;
                    case 44:
                        icon = holderContext.getResources().getDrawable(R.drawable.shareicon);
                        break;
                    default:
                        break;
                }
            }
            // Setting a possibly null icon also clears an icon left by a recycled holder.
            iconView.setImageDrawable(icon);
        }
        // The arrow is set for every row kind from the expanded flag, which only the constructor
        // and toggleSection change.
        if (menuItem.expanded) {
            menuItemHolder.expandIcon.setImageDrawable(menuItemHolder.context.getDrawable(R.drawable.ic_expand_less_grey_700_36dp));
        } else {
            menuItemHolder.expandIcon.setImageDrawable(menuItemHolder.context.getDrawable(R.drawable.ic_expand_more_grey_700_36dp));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /** Expands or collapses the section header at adapterPosition, or runs the action of the item there.
     * @param adapterPosition position of the selected item in the adapter */
    public void toggleSection(int adapterPosition) {
        MenuItem selectedItem = (MenuItem) this.items.get(adapterPosition);
        List subItems;
        // A collapsed header gets its entries inserted right after it. Example: tapping H1 in [H0,
        // A, B, H1] gives [H0, A, B, H1, C], reported as one insertion at position 4 plus a change
        // at 3 to redraw the arrow.
        if (selectedItem.isHeader() && !selectedItem.expanded) {
            subItems = sectionMap.get(this.items.get(adapterPosition));
            this.items.addAll(adapterPosition + 1, subItems);
            selectedItem.expanded = true;

            int sizeInserted = subItems.size();

            notifyItemRangeInserted(adapterPosition + 1, sizeInserted);
            notifyItemRangeChanged(adapterPosition, 1);
            // collapse any other section that is still expanded
            for (int i = 1; i < this.items.size(); i++)
                if (((MenuItem) this.items.get(i)).isHeader() && ((MenuItem) this.items.get(i)).expanded && i != adapterPosition) {
                    toggleSection(i);
                    return;
                }
        } else if (selectedItem.isHeader()) {
            // An expanded header loses its entries: removeAll drops every element equal to one of
            // them. The removal is reported as a block of that section's size starting after the
            // header, where the entries were inserted together.
            subItems = sectionMap.get(selectedItem);
            this.items.removeAll(subItems);
            selectedItem.expanded = false;

            int sizeRemoved = subItems.size();

            notifyItemRangeRemoved(adapterPosition + 1, sizeRemoved);
            notifyItemRangeChanged(adapterPosition, 1);
        } else {
            String data = null;
            // An entry runs an action. Credit form types pass the title as data; other types pass
            // value, or an empty string when value is null or empty.
            if (!selectedItem.getActionType().equals(ActionType.SIMPLE_CREDIT_FORM) && !selectedItem.getActionType().equals(ActionType.CREDIT_FORM))
                data = (selectedItem.value != null && selectedItem.value.length() > 0) ? selectedItem.value : "";
            else {
                data = selectedItem.title;
            }
            // A URL value containing tel: becomes a dial action. The type is changed on the item
            // itself, and data becomes the text between the first colon and the next one, so
            // tel:123 gives 123.
            if (selectedItem.getActionType().equals(ActionType.URL) && selectedItem.value.contains("tel:")) {
                selectedItem.setActionType(ActionType.DIAL_PHONE_NUMBER.code);
                data = selectedItem.value.split(":")[1];
            }
            // Custom forms replace the data with formId.
            if (selectedItem.getActionType().equals(ActionType.CUSTOM_FORM))
                data = selectedItem.formId;

            // The final type and data go to MessageUtils.handleAction with the fixed labels "Menu"
            // and "main_menu".
            MessageUtils.handleAction(context, selectedItem.getActionType(), data, "Menu", "main_menu");


        }//end else
    }

}
