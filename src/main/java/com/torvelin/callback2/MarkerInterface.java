/*
 * Declares no methods; implementing it only tags a class with this type.
 */
package com.torvelin.callback2;

public interface MarkerInterface {

}
