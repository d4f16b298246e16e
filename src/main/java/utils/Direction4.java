/*
 * Four directions declared Up, Down, Left, Right; ordinals follow that order.
 */
package utils;

public enum Direction4 { Up, Down, Left, Right }
