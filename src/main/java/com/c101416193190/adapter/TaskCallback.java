/*
 * Empty interface; TaskAdapter holds a field of this type, which it sets to null.
 */
package com.c101416193190.adapter;

public interface TaskCallback {

}
