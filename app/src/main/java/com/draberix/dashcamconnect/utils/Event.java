/*
 * Declares a class with no fields, constructors of its own, or methods.
 */
package com.draberix.dashcamconnect.utils;

public class Event {

}
