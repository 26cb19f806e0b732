// Stand-in for Minecraft's ClickEvent: what a click on a chat text does; only running a command.
package net.minecraft.network.chat;

public interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {
    }
}
