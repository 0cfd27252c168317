/*
 * Empty base type that bounds the element type of BaseAbstractResponse.
 */
package com.zalnovia.mkios.net.base;

public class BaseJSONElement {
}
