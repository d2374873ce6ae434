/*
 * Empty marker type that service interfaces such as ILoactionService extend.
 */
package net.sysafen.Iservice;

public interface Iservice {
}
