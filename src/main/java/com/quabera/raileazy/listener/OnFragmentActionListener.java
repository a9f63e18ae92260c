/*
 * Callbacks for replacing a fragment by id with an argument object, or reloading.
 */
package com.quabera.raileazy.listener;

public interface OnFragmentActionListener {
	public void replaceFragment(String fragmentId, Object object);
	public void reloadFragment();
}
