/*
 * Declares a prepare step, a boolean load step and a loaded-state callback.
 */
package com.elravan.commonlib;

public interface Switchable {
	
 void onLoaded(boolean loaded);
 boolean load();
 void prepare();

}
