/*
 * Runs the server-side game hooks and the /jjk command tree for the vessel system, keeping each
 * player's vessel, energy and finger count in the Jjkmod.DATA attachment. Every change builds a
 * new value with a with... call and writes it back with setData. A player without a vessel gets a
 * clickable menu on login. Each menu line runs "/jjk vessel <id>", which reaches choose; choose
 * stores the vessel, fills energy and hands out that vessel's technique items. Player ticks
 * refresh the HUD every 5 ticks, and every 20 ticks they also regenerate energy and reapply
 * passive effects.
 */
package com.example.examplemod;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;

/** Mekanik olayları + komutlar. */
public final class JjkEvents {

    // --- Giriş/çıkış ---
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // Cleanup runs before the vessel check, so it happens on every login, including for
        // players who already chose.
        Possession.cleanup(sp);
        // The attachment is serialized, so a chosen vessel survives relogging and the menu is
        // skipped.
        if (sp.getData(Jjkmod.DATA).hasVessel()) return;
        sendChoiceMenu(sp);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // Possession ends before the HUD entry is dropped.
        Possession.end(sp);
        Hud.remove(sp);
    }

    /**
     * One line per entry of Vessels.ALL, in that map's iteration order. Clicking a line makes the
     * client run the vessel subcommand, so it goes through the same checks in choose as typing it.
     */
    static void sendChoiceMenu(ServerPlayer sp) {
        sp.sendSystemMessage(Component.literal("§5§l=== JUJUTSU KAISEN: Tasiyicini Sec ==="));
        for (Vessels.Vessel v : Vessels.ALL.values()) {
            sp.sendSystemMessage(Component.literal("§d[ " + v.name() + " ]").withStyle(s ->
                    s.withClickEvent(new ClickEvent.RunCommand("/jjk vessel " + v.id()))));
        }
    }

    // --- Komutlar ---
    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent e) {
        // Only energy and fingers require permission level 2; the others are open to any player.
        // Executors return 1 on success and 0 on refusal. getPlayerOrException fails the command
        // when the source is not a player.
        e.getDispatcher().register(Commands.literal("jjk")
                .then(Commands.literal("vessel")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Vessels.ALL.keySet(), b))
                                .executes(ctx -> choose(ctx.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("menu")
                        .executes(ctx -> { sendChoiceMenu(ctx.getSource().getPlayerOrException()); return 1; }))
                .then(Commands.literal("reset").executes(ctx -> {
                    ServerPlayer sp = ctx.getSource().getPlayerOrException();
                    // Possession ends and mod items are stripped before the data is replaced, then
                    // the menu is shown again. This is the path that choose's refusal message
                    // points to.
                    Possession.end(sp);
                    clearJjkItems(sp);
                    sp.setData(Jjkmod.DATA, JjkData.EMPTY);
                    sendChoiceMenu(sp);
                    return 1; }))
                .then(Commands.literal("energy")
                        .requires(src -> src.hasPermission(2))
                        .executes(ctx -> giveEnergy(ctx.getSource().getPlayerOrException(), -1))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 100000))
                                .executes(ctx -> giveEnergy(ctx.getSource().getPlayerOrException(),
                                        IntegerArgumentType.getInteger(ctx, "amount")))))
                .then(Commands.literal("fingers")
                        .requires(src -> src.hasPermission(2))
                        .then(Commands.argument("n", IntegerArgumentType.integer(0, 20))
                                .executes(ctx -> {
                                    ServerPlayer sp = ctx.getSource().getPlayerOrException();
                                    // Sets the count outright within 0..20, with no vessel check.
                                    sp.setData(Jjkmod.DATA, sp.getData(Jjkmod.DATA)
                                            .withFingers(IntegerArgumentType.getInteger(ctx, "n")));
                                    return 1; })))
                .then(Commands.literal("arm")
                        .then(Commands.literal("reset").executes(ctx -> {
                            Possession.tune(ctx.getSource().getPlayerOrException(), "reset", 0); return 1; }))
                        .then(Commands.literal("show").executes(ctx -> {
                            // "reset" and "show" reach tune as keys with a value of 0, the same
                            // parameter that receives the free-form what argument.
                            Possession.tune(ctx.getSource().getPlayerOrException(), "show", 0); return 1; }))
                        .then(Commands.argument("what", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        java.util.List.of("y", "side", "forward", "tilt", "pitch", "turn"), b))
                                .then(Commands.argument("value", FloatArgumentType.floatArg(-360, 360))
                                        .executes(ctx -> {
                                            Possession.tune(ctx.getSource().getPlayerOrException(),
                                                    StringArgumentType.getString(ctx, "what"),
                                                    FloatArgumentType.getFloat(ctx, "value")); return 1; }))))
                .then(Commands.literal("possess").executes(ctx -> {
                    ServerPlayer sp = ctx.getSource().getPlayerOrException();
                    // Only a sukuna vessel may start possession; anyone else gets a message and
                    // result 0.
                    if (!sp.getData(Jjkmod.DATA).vessel().equals("sukuna")) {
                        sp.sendSystemMessage(Component.literal("§cSadece Sukuna tasiyicisi.")); return 0; }
                    Possession.start(sp);
                    return 1; })));
    }

    /**
     * Matches by registry namespace, so every item this mod registers is removed, including
     * weapons and armor, not only techniques. Armor and offhand slots are checked in a second
     * pass.
     */
    private static void clearJjkItems(ServerPlayer sp) {
        net.minecraft.world.entity.player.Inventory inv = sp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack st = inv.getItem(i);
            if (!st.isEmpty() && BuiltInRegistries.ITEM.getKey(st.getItem()).getNamespace().equals(Jjkmod.MODID))
                inv.setItem(i, ItemStack.EMPTY);
        }
        for (net.minecraft.world.entity.EquipmentSlot slot : new net.minecraft.world.entity.EquipmentSlot[]{
                net.minecraft.world.entity.EquipmentSlot.HEAD, net.minecraft.world.entity.EquipmentSlot.CHEST,
                net.minecraft.world.entity.EquipmentSlot.LEGS, net.minecraft.world.entity.EquipmentSlot.FEET,
                net.minecraft.world.entity.EquipmentSlot.OFFHAND}) {
            ItemStack st = sp.getItemBySlot(slot);
            if (!st.isEmpty() && BuiltInRegistries.ITEM.getKey(st.getItem()).getNamespace().equals(Jjkmod.MODID))
                sp.setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    /**
     * A negative amount fills to max; otherwise the amount is added and clamped. Example: max 200,
     * energy 150, amount 100 gives min(200, 250) = 200.
     */
    private static int giveEnergy(ServerPlayer sp, int amount) {
        JjkData d = sp.getData(Jjkmod.DATA);
        if (!d.hasVessel()) { sp.sendSystemMessage(Component.literal("§cOnce bir tasiyici sec.")); return 0; }
        int max = d.maxEnergy();
        int ne = amount < 0 ? max : Math.min(max, d.energy() + amount);
        sp.setData(Jjkmod.DATA, d.withEnergy(ne));
        sp.sendSystemMessage(Component.literal("§bLanet enerjisi: §f" + ne + "/" + max));
        return 1;
    }

    private static int choose(ServerPlayer sp, String id) {
        JjkData d = sp.getData(Jjkmod.DATA);
        if (d.hasVessel()) { sp.sendSystemMessage(Component.literal("§cZaten bir tasiyici sectin. (/jjk reset)")); return 0; }
        // The id is lower-cased before lookup, so it only matches lower-case keys.
        Vessels.Vessel v = Vessels.ALL.get(id.toLowerCase());
        if (v == null) { sp.sendSystemMessage(Component.literal("§cBoyle bir karakter yok.")); return 0; }
        JjkData nd = d.withVessel(v.id());
        // maxEnergy is read from nd after the vessel is set, so the fill uses the maximum the
        // updated data reports.
        nd = nd.withEnergy(nd.maxEnergy());
        sp.setData(Jjkmod.DATA, nd);
        sp.sendSystemMessage(Component.literal("§aSectin: §f" + v.name()));
        // Gives one stack of each TECH_LIST item whose TechniqueItem vessel equals the chosen id,
        // in TECH_LIST order.
        for (DeferredItem<Item> di : Jjkmod.TECH_LIST)
            if (di.get() instanceof TechniqueItem ti && ti.vessel().equals(v.id()))
                sp.getInventory().add(new ItemStack(di.get()));
        if (v.id().equals("sukuna"))
            sp.sendSystemMessage(Component.literal("§7Sukuna'nin parmaklarini bul ve ye. Her parmakta Sukuna 1 dakika uyanir."));
        return 1;
    }

    // --- Pasif buff + HUD (taşıyıcı başına) ---
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post e) {
        // Gated on the player's own tickCount. The 20-tick branch sits inside the 5-tick gate and
        // still fires, since multiples of 20 are multiples of 5: tick 40 runs both, tick 45 only
        // the HUD.
        if (!(e.getEntity() instanceof ServerPlayer sp) || sp.tickCount % 5 != 0) return;
        JjkData d = sp.getData(Jjkmod.DATA);
        if (!d.hasVessel()) return;
        if (sp.tickCount % 20 == 0) {
            int max = d.maxEnergy();
            // enerji rejenerasyonu
            if (d.energy() < max) { int regen = Math.max(1, max / 40); d = d.withEnergy(Math.min(max, d.energy() + regen)); sp.setData(Jjkmod.DATA, d); }
            applyBuffs(sp, d);
        }
        Hud.update(sp, d);
    }

    /**
     * Effects last 60 ticks but are reapplied every 20, so they never lapse while the vessel
     * holds; they are ambient and hide particles.
     */
    private static void applyBuffs(ServerPlayer sp, JjkData d) {
        switch (d.vessel()) {
            case "gojo" -> sp.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 1, true, false));
            case "sukuna" -> {
                if (!Possession.isActive(sp.getUUID())) {
                    // Strength amplifier f/8: 0–7 fingers gives level I, 8–15 gives II, 16–20
                    // gives III. Speed II starts at 10 fingers. None of this applies while
                    // possession is active.
                    int f = d.fingers();
                    sp.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, f / 8, true, false));
                    sp.addEffect(new MobEffectInstance(MobEffects.SPEED, 60, f >= 10 ? 1 : 0, true, false));
                }
            }
            case "toji", "maki" -> {
                sp.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 1, true, false));
                sp.addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 1, true, false));
                sp.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 60, 1, true, false));
            }
            case "todo", "panda" -> sp.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 1, true, false));
            case "nanami" -> sp.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 0, true, false));
            default -> {}
        }
    }

    /**
     * Subsystems advance in this order once per server tick.
     */
    @SubscribeEvent public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post e) {
        Domains.tick();
        Tasks.tick();
        Orbs.tick(e.getServer());
        Possession.tick(e.getServer());
    }
    @SubscribeEvent public static void onServerStopping(net.neoforged.neoforge.event.server.ServerStoppingEvent e) {
        // Shutdown ends possession first, then orbs, then domains.
        Possession.endAll(e.getServer());
        Orbs.endAll();
        Domains.endAll();
    }

    // --- Parmağı her yapı sandığında düşürme şansı ---
    @SubscribeEvent
    public static void onLoot(net.neoforged.neoforge.event.LootTableLoadEvent e) {
        String name = e.getName().toString();
        // Any loot table whose id contains "chests/" qualifies.
        if (!name.contains("chests/")) return;
        // The finger goes in a separate pool gated by a 7% chance, so the table's existing pools
        // are left as they are.
        e.getTable().addPool(net.minecraft.world.level.storage.loot.LootPool.lootPool()
                .when(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.randomChance(0.07f))
                .add(net.minecraft.world.level.storage.loot.entries.LootItem.lootTableItem(Jjkmod.SUKUNA_FINGER.get()))
                .build());
    }
}
