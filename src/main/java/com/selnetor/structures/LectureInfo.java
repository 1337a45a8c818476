/*
 * Empty type that declares no fields, methods or constructors.
 */
package com.selnetor.structures;

public class LectureInfo {
}
