/*
 * Declares an empty parameter type with no fields or methods.
 */
package net.sysafen.params;

public class LocationParams {
}
