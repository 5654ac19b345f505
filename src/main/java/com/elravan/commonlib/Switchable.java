package com.elravan.commonlib;

public interface Switchable {
	
 void setEnabled(boolean isEnabled);
 boolean isEnabled();
 void reset();

}
