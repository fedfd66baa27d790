// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.exceptions;

/** Input that could not be parsed or run as a command. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
