// Stand-in for the game's particle types, each named after its field.
package net.minecraft;

public enum class_2398 { field_11215, field_11211 }
