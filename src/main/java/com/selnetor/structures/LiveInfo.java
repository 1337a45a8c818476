/*
 * Empty type with no fields, methods or constructors of its own.
 */
package com.selnetor.structures;

public class LiveInfo {
}
