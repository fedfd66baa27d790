// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft;

public enum ChatFormatting { BLACK, WHITE, GRAY, RED, GREEN, YELLOW, GOLD, AQUA, BLUE }
