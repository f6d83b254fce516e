// Stand-in for the game's tooltip display component: a type only.
package net.minecraft;

public final class class_10712 {
}
