/*
 * Declares a device type whose body adds nothing to smartProducts.
 */
package com.x7.smart;

public class OOK_Ring extends smartProducts{

}
