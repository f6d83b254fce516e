// Stand-in for the game's sound events, each named after its field.
package net.minecraft;

public enum class_3417 { field_17265, field_26980, field_15195, field_14982, field_14627 }
