// Stand-in for the game's action result of using an item.
package net.minecraft;

public enum class_1269 { field_5811, field_5812, field_5814, field_21466 }
