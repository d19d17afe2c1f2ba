/*
 * Empty class with no state or behaviour, usable only as a type or base class.
 */
package com.lanlenex.atom;

public class Atom {

}
