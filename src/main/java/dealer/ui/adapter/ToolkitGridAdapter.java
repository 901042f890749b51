/*
 * Fills a grid of toolkit shortcuts from a ToolkitItem array; each cell shows a label and an icon
 * and runs the item's action when tapped. The constructor caches, for each array index, the action
 * type and the text later handed to the click listener. getView reuses or inflates a cell and
 * labels it through getItemLabel. It loads a density-matched remote icon through Picasso or falls
 * back to a built-in drawable. It then stores the position as the cell's view id and attaches a
 * ToolkitClickListener built from the cached values for that id.
 */
package dealer.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.familychevrolet.dealerapp.R;
import com.squareup.picasso.Picasso;

import dealer.ui.ActionType;
import dealer.ui.ToolkitClickListener;
import dealer.ui.model.ToolkitItem;

import java.util.HashMap;

public class ToolkitGridAdapter extends BaseAdapter {
	
	public Context context;
	public ToolkitItem[] items;
	/**
	 * Maps each index to the text passed to the click listener: the display label for credit form
	 * types, and the item's value for all others.
	 */
	public HashMap labels;
	/**
	 * Maps each index to its action type; the value is read back through the cell's view id when
	 * the listener is built.
	 */
	public HashMap types;
 		
	public ToolkitGridAdapter(Context context, ToolkitItem[] items) {
		this.context = context;
		this.items = items;
		labels = new HashMap();
		types = new HashMap();
				
		// Each item and its actionType are dereferenced here, so neither may be null. context is
		// assigned above because getItemLabel reads strings from it.
		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i].actionType.equals(ActionType.SIMPLE_CREDIT_FORM) || items[i].actionType.equals(ActionType.CREDIT_FORM)) {
				labels.put(i, this.getItemLabel(this.items[i]));
			} else {
				labels.put(i, this.items[i].value);
			}
			types.put(i, this.items[i].actionType);
		}
	}

	public final String getItemLabel(ToolkitItem item) {
		// A non-null, non-empty label on the item takes precedence over the defaults below.
		if (item.label != null && !item.label.equals("")) {
			return item.label;
		}
		// default label by action type
		switch (item.actionType.ordinal()) {
        case 1:
        	return context.getString(R.string.schedule_service);
        case 5:
        	return context.getString(R.string.inventory);
        case 11:
        	return context.getString(R.string.change_location);
        case 13:
        	return context.getString(R.string.settings);
        case 15:
        	return context.getString(R.string.roadside);
        case 16:
        	return context.getString(R.string.local_gas_prices);
        case 17:
        	return context.getString(R.string.parking_assistant);
        case 18:
        	return context.getString(R.string.flashlight);
        case 19:
        	return context.getString(R.string.banks);
		case 20:
			return context.getString(R.string.express_pickup);
        case 21:
        	return context.getString(R.string.inventory_vin_scanner);
		case 22:
			return "Kelly Blue Book";
        case 23:
        	return context.getString(R.string.loan_calculators);
        case 24:
		    return context.getString(R.string.credit_form);
        case 25:
        	return context.getString(R.string.dial_phone_number);
        case 26:
        	return "Update Required";
		case 29:
			return context.getString(R.string.referral_program);
        case 32:
        	return context.getString(R.string.simple_credit_form);
        default:
        	return "Error!";
		}
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;
		 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the XML root are not applied; a
			// passed convertView is reused as it is.
			grid = inflater.inflate(R.layout.pro_toolkit_gridview_item, null);
		} else {
			grid = convertView;
		}
		
		if (items[position] != null) {
			ImageView imageView = grid.findViewById(R.id.toolkitGridItemImage);
			TextView textView = grid.findViewById(R.id.toolkitGridItemText);
			
			if (items[position].actionType != null) {

				// The cell shows getItemLabel's text for every type, while the listener below gets
				// the cached text, which is the value for non-credit types.
				textView.setText(this.getItemLabel(items[position]));
				
				// Remote icons are used only when iconHdpi is non-empty. The loaded path may come
				// from another density field, and falls back to iconHdpi when that one is empty.
				if (items[position].iconHdpi != null && items[position].iconHdpi.length() > 0) {
					Picasso picasso = Picasso.with(context);
					int density = context.getResources().getDisplayMetrics().densityDpi;
					String path;
					
					// densityDpi 120 and 160 use iconMdpi, 240 uses iconHdpi, 320 uses iconXhdpi,
					// 480 uses iconXxhdpi, and any other value uses iconXhdpi. For example, at 480
					// with an empty iconXxhdpi, the check below loads iconHdpi instead.
					if (density == 120){
						path = items[position].iconMdpi;
					} else if  (density == 160) {
						path = items[position].iconMdpi;
					} else if (density == 240) {
						path = items[position].iconHdpi;
					} else if (density == 320) {
						path = items[position].iconXhdpi;
					} else if (density == 480) {
						path = items[position].iconXxhdpi;
					} else {
						path = items[position].iconXhdpi;
					}
					if (path == null || path.length() == 0) {
						path = items[position].iconHdpi;
					}
					
					picasso.load(path).into(imageView, null);
					
				} else {
					Drawable icon = null;

					//this is the default icon resource if the toolkit item icon is one of the missing icons
					//so we just display the stock icon on mobile
					if (items[position].iconMdpi == null || items[position].iconMdpi.equals("missing.png") || items[position].iconMdpi.equals("")) {
						switch (items[position].actionType.ordinal()) {
							case 1:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);
								break;
							case 3:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_url);
								break;
							case 5:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_inventory);
								break;
							case 11:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_change_location);
								break;
							case 13:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_settings);
								break;
							case 15:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
								break;
							case 16:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);
								break;
							case 17:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
								break;
							case 18:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);
								break;
							case 19:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_banks);
								break;
							case 20:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
								break;
							case 21:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);
								break;
							case 22:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
								break;
							case 23:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);
								break;
							case 24:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
								break;
							case 25:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_phone);
								break;
							case 29:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_referral_form);
								break;
							case 30:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_rewards_program);
								break;
							case 32:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
								break;
							case 33:
								icon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_contact_us);
								break;
							default:
								break;
						}
					}
					imageView.setImageDrawable(icon);
					
				}
				// The position is stored as the view id so the listener below can look up this
				// cell's cached type and text.
				grid.setId(position);
			}
			
			// A new listener replaces any earlier one on a reused cell; the last two arguments are
			// both the fixed string "toolkit".
			ToolkitClickListener clickListener = new  ToolkitClickListener(context,
					(ActionType) types.get(grid.getId()),
					(String) labels.get(grid.getId()),
					"toolkit",
					"toolkit");
			
			grid.setOnClickListener(clickListener);
		}
		return grid;
	}
	
}
