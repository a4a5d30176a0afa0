/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.galrifen.callerid;

public class BR {
}
