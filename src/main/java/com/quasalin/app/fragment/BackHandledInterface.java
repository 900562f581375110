/*
 * Lets an implementer be told which BackHandledFragment is currently selected.
 */
package com.quasalin.app.fragment;

public interface BackHandledInterface {

	public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);

}
