// Stand-in for Minecraft's ServerPlayer: prints the messages sent to it and keeps the boss bars it sees.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    /** The bars shown on this player's screen; they stay with the connection when the player respawns. */
    public Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    /** 4, an operator's: the stand-in's players are the world's owners, as in single player with cheats on. */
    public int permissionLevel = 4;

    public ServerPlayer(ServerLevel level, String name, UUID uuid) { super(level, name, uuid); }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        String click = message.getStyle().getClickEvent() instanceof ClickEvent.RunCommand run ? "  [click: " + run.command() + "]" : "";
        System.out.println("[chat] " + message.getString().replaceAll("§.", "") + click);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level().getServer(), level(), this, false);
    }

    /** Copies a player into its successor: everything at a login, the copy-on-death attachments at a respawn. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        deserializeAttachments(that.serializeAttachments(!keepEverything));
        if (!keepEverything) return;
        getInventory().replaceWith(that.getInventory());
        for (EquipmentSlot slot : EquipmentSlot.values()) if (slot != EquipmentSlot.MAINHAND) setItemSlot(slot, that.getItemBySlot(slot));
        setPos(that.getX(), that.getY(), that.getZ());
        setRot(that.getYRot(), 0);
    }
}
