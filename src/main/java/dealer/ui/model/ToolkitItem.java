/*
 * Plain data holder with public fields only; the four icon fields hold one image path per Android
 * density bucket, from mdpi up to xxhdpi.
 */
package dealer.ui.model;

import dealer.ui.ActionType;

/** A toolkit tile: its action, label, value and icon paths per screen density. */
public class ToolkitItem {
    public ActionType actionType;
    public String label;
    public String value;
    public String iconMdpi;
    public String iconHdpi;
    public String iconXhdpi;
    public String iconXxhdpi;
}
