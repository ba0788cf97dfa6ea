// Stand-in for REI's math Rectangle (not served by any registry).
package me.shedaniel.math;

public record Rectangle(int x, int y, int width, int height) {
}
