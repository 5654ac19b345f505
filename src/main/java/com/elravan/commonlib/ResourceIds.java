/*
 * Final class with no fields, methods or constructors declared.
 */
package com.elravan.commonlib;

public final class ResourceIds
{
}
