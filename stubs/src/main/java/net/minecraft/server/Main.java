// Stand-in for Minecraft's server entry point: loads the mods, makes one level and one player, Steve,
// and reads that player's actions from standard input, one a line (see the README).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public final class Main {
    private static final List<LivingEntity> MOBS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer();
        // A player is made at startup with no client behind it; in Minecraft players only join
        // over the network.
        ServerPlayer player = server.getPlayerList().placeNewPlayer("Steve");
        System.out.println("[server] ready: Steve at 0 64 0 facing south");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Each line is one of Steve's actions, whereas Minecraft's dedicated server console runs
        // each line as a command from the server itself.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            line = line.stripLeading().startsWith("complete ") ? line.stripLeading() : line.trim();
            if (line.isEmpty()) continue;
            try {
                player = act(server, player, line);
            } catch (RuntimeException e) {
                System.out.println("[server] cannot do '" + line + "': " + e);
            }
        }
        server.stopServer();
        System.out.println("[server] stopped");
    }

    private static ServerPlayer act(MinecraftServer server, ServerPlayer p, String line) {
        ServerLevel level = server.overworld();
        String[] a = line.split(" +");
        if (p == null && !List.of("login", "tick", "spawn", "block", "loot", "tab").contains(a[0]))
            throw new IllegalStateException("no player online");
        switch (a[0]) {
            case "complete" -> System.out.println("[suggest] " + server.getCommands().getDispatcher()
                    .getCompletionSuggestions(line.substring(9).replaceFirst("^/", ""), p.createCommandSourceStack()).join().getList());
            case "hold" -> {
                Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(a[1]));
                if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
                p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item, item.getMaxStackSize()));
            }
            case "use", "sneak-use" -> {
                p.setShiftKeyDown(a[0].equals("sneak-use"));
                ItemStack held = p.getMainHandItem();
                System.out.println("[use] " + (held.isEmpty() ? "PASS" : held.getItem().use(level, p, InteractionHand.MAIN_HAND)));
                p.setShiftKeyDown(false);
            }
            case "attack" -> p.attack(MOBS.get(Integer.parseInt(a[1]) - 1));
            case "spawn" -> {
                UUID id = UUID.randomUUID();
                LivingEntity mob = a[1].equals("wolf") ? new TamableAnimal(level, "wolf", 0.6f, 0.85f, 8f, id)
                        : new LivingEntity(level, a[1], 0.6f, 1.95f, 20f, id);
                mob.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                level.addFreshEntity(mob);
                MOBS.add(mob);
                System.out.println("[server] mob " + MOBS.size() + ": " + a[1]);
            }
            case "block" -> {
                Block block = BuiltInRegistries.BLOCK.getValue(ResourceLocation.parse(a[4]));
                if (block == null) throw new IllegalArgumentException("unknown block " + a[4]);
                level.setBlock(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                        block.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            case "move" -> {
                p.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 5) p.setRot(Float.parseFloat(a[4]), Float.parseFloat(a[5]));
                p.yBodyRot = p.getYRot();
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tickServer();
            }
            case "status" -> status(level, p);
            case "loot" -> {
                LootTable table = new LootTable();
                NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ResourceLocation.parse(a[1]), table));
                System.out.println("[loot] " + a[1] + " pools added: " + table.getPools());
            }
            case "tab" -> {
                for (ResourceLocation id : Registries.CREATIVE_MODE_TAB.keySet()) {
                    CreativeModeTab tab = Registries.CREATIVE_MODE_TAB.getValue(id);
                    System.out.println("[tab] " + id + " '" + tab.getDisplayName().getString() + "' icon "
                            + tab.getIconItem() + ": " + tab.getDisplayItems());
                }
            }
            case "logout" -> { server.getPlayerList().remove(p); return null; }
            case "login" -> { return p != null ? p : server.getPlayerList().placeNewPlayer("Steve"); }
            case "die" -> p.setHealth(0);
            case "respawn" -> { return p.isAlive() ? p : server.getPlayerList().respawn(p); }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action");
                server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
            }
        }
        return p;
    }

    private static void status(ServerLevel level, ServerPlayer p) {
        if (p != null) {
            System.out.println("[status] " + p.getName().getString() + " at " + p.position() + " health " + p.getHealth()
                    + "/" + p.getMaxHealth() + " data " + p.serializeAttachments(false));
            System.out.println("[status]   effects " + p.getActiveEffects());
            List<String> inv = new ArrayList<>();
            for (int i = 0; i < p.getInventory().getContainerSize(); i++)
                if (!p.getInventory().getItem(i).isEmpty()) inv.add(i + ": " + p.getInventory().getItem(i));
            System.out.println("[status]   inventory " + inv);
            List<String> worn = new ArrayList<>();
            for (EquipmentSlot s : EquipmentSlot.values())
                if (s != EquipmentSlot.MAINHAND && !p.getItemBySlot(s).isEmpty()) worn.add(s + ": " + p.getItemBySlot(s));
            System.out.println("[status]   worn " + worn + " boss bars " + p.bossBars);
        }
        for (int i = 0; i < MOBS.size(); i++) {
            LivingEntity m = MOBS.get(i);
            System.out.println("[status] mob " + (i + 1) + " " + m.getName().getString() + " at " + m.position() + " health "
                    + m.getHealth() + "/" + m.getMaxHealth() + " effects " + m.getActiveEffects() + " motion "
                    + m.getDeltaMovement() + " fire " + m.getRemainingFireTicks()
                    + (m instanceof TamableAnimal t && t.isTame() ? " owner " + t.getOwnerUUID() : ""));
        }
        System.out.println("[status] blocks not air: " + level.getBlocks().size());
    }
}
