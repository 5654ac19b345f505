/*
 * Interface that declares no methods, so any class can implement it.
 */
package com.elravan.commonlib;

public interface MessageHandler
{
}
