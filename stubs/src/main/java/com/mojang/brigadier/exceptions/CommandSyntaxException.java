// Stand-in for Brigadier's CommandSyntaxException: an unknown or bad input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}
