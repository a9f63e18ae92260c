/*
 * Callback through which the drawer fragment hands its host the selected DrawerMenuItem.
 */
package com.quabera.raileazy.listener;

import com.quabera.raileazy.model.DrawerMenuItem;

public interface OnSlidingDrawerItemSelectedListener {
	public void OnItemSelected(DrawerMenuItem menu);
}
