/*
 * Empty class: it has no fields or methods, and nothing in it runs.
 */
package com.torbelor.spacemine;

public class MultiGameWin {

}
