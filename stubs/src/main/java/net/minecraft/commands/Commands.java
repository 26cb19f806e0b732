// Stand-in for Minecraft's Commands: the dispatcher that the mods fill. A command whose root is not
// registered (the vanilla summon, tp, kill, effect, title, playsound, data, item, execute) is printed, not run.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The vanilla commands that were printed. */
    public final List<String> printed = new ArrayList<>();

    public Commands() { NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher)); }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String c = command.startsWith("/") ? command.substring(1) : command;
        if (dispatcher.getRoot().getChild(c.split(" ", 2)[0]) == null) {
            printed.add(c);
            System.out.println("[cmd] " + c);
            return;
        }
        try {
            dispatcher.execute(c, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
