/*
 * An abstract list item that adds public string slots for a title, a subtitle and extra text on
 * top of BaseItem. The constructor forwards every argument unchanged to BaseItem and leaves the
 * added fields null.
 */
package ui.items;

import android.graphics.drawable.Drawable;

import base.BaseItem;

import handlers.ItemHandler;

public abstract class ListItemBase extends BaseItem {
    public String extra1;
    public String extra2;
    public String extra3;
    public String title;
    public String subtitle;

    public ListItemBase(String id, String label, Object value, String summary, int layoutType, Integer iconRes, boolean enabled, ItemHandler handler, Integer colorRes, Integer textColorRes, Drawable icon) {
        super(id, label, value, summary, layoutType, iconRes, enabled, handler, colorRes, textColorRes, icon);
    }
}
