/*
 * Base for the test classes. A static block loads the mod and builds one shared server; each test
 * then gets a fresh player from join() and a wiped world from leave(). Helpers run slash commands
 * as that player, use items from the main hand, advance server ticks, spawn mobs, and place and
 * read blocks. They also read back effects, chat messages, printed commands and inventory counts.
 * Because SERVER and its level are shared by every test, leave() must undo everything a test did,
 * or later tests would see leftover blocks, entities or running techniques.
 */
package com.example.examplemod;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

/** The mod loaded once, as the stand-in server loads it; each test gets a new player, Steve-like, at 0 64 0 facing south. */
abstract class JjkTest {
    /**
     * Assigned only after ModLoader.load() succeeds in the static block below, so the mod's
     * registrations exist before any server is built.
     */
    static final MinecraftServer SERVER;
    /**
     * Static, so the numbering runs across all tests in the run and gives each joined player a new
     * name: Player0, Player1 and so on.
     */
    private static int players;

    static {
        try {
            ModLoader.load();
        } catch (Exception e) {
            // Wrapped as unchecked because a static initializer cannot throw a checked exception.
            // The class then fails to initialize and every test using it errors.
            throw new IllegalStateException(e);
        }
        SERVER = new MinecraftServer();
    }

    /**
     * Declared after the static block on purpose. Static initializers run in text order, so this
     * registry lookup happens only after loading.
     */
    static final BlockState STONE = BuiltInRegistries.BLOCK.getValue(ResourceLocation.parse("stone")).defaultBlockState();
    final ServerLevel level = SERVER.overworld();
    ServerPlayer p;

    @BeforeEach
    void join() {
        // Output from earlier tests is cleared, so ran(), level.explosions and level.particles see
        // only what this test causes.
        SERVER.getCommands().printed.clear();
        level.explosions.clear();
        level.particles.clear();
        p = SERVER.getPlayerList().placeNewPlayer("Player" + players++);
    }

    /** Leaves the world as the test found it: all ended, the player gone, no mobs, no blocks. */
    @AfterEach
    void leave() {
        // Runs first, so domains, possessions and orbs end and restore their blocks, as DomainTest
        // checks, before players and mobs go.
        SERVER.stopServer();
        // The list is copied first, so removing players does not change the list being iterated.
        for (ServerPlayer sp : List.copyOf(SERVER.getPlayerList().getPlayers())) SERVER.getPlayerList().remove(sp);
        // Everything but players is dropped; the players were already removed through the player
        // list.
        level.getAllEntities().removeIf(e -> !(e instanceof Player));
        level.getBlocks().clear();
    }

    void cmd(String command) {
        SERVER.getCommands().performPrefixedCommand(p.createCommandSourceStack(), command);
    }

    void choose(String vessel) {
        cmd("/jjk vessel " + vessel);
    }

    InteractionResult use(Item item) {
        // Fills the main hand with a full stack on every call and calls Item.use directly. Counts
        // after a use are therefore one use from a full stack, for example a finger stack of 16
        // drops to 15.
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item, item.getMaxStackSize()));
        return p.getMainHandItem().getItem().use(level, p, InteractionHand.MAIN_HAND);
    }

    InteractionResult sneakUse(Item item) {
        // Sneaking is on for this one use only, so later use() calls are not treated as sneaking.
        p.setShiftKeyDown(true);
        InteractionResult r = use(item);
        p.setShiftKeyDown(false);
        return r;
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) SERVER.tickServer();
    }

    LivingEntity zombie(double x, double y, double z) {
        return mob(x, y, z, 20);
    }

    LivingEntity mob(double x, double y, double z, float health) {
        LivingEntity e = new LivingEntity(level, "zombie", 0.6f, 1.95f, health, UUID.randomUUID());
        e.setPos(x, y, z);
        level.addFreshEntity(e);
        return e;
    }

    String effects(LivingEntity e) {
        // Lists each active effect as its name and amplifier. Amplifiers start at 0, so Strength
        // III shows as "strength 2". The order is whatever getActiveEffects() yields.
        return e.getActiveEffects().stream().map(i -> i.getEffect().value().name() + " " + i.getAmplifier()).toList().toString();
    }

    JjkData data() {
        return p.getData(Jjkmod.DATA);
    }

    void setData(JjkData d) {
        p.setData(Jjkmod.DATA, d);
    }

    boolean said(String text) {
        // Substring match over every chat message the player received, so a test can check a
        // message by any fragment of it.
        return p.messages.stream().anyMatch(m -> m.getString().contains(text));
    }

    boolean ran(String text) {
        // Substring match over every command the server printed. Tests use it to see the summon,
        // kill, tp and playsound commands the mod issues.
        return SERVER.getCommands().printed.stream().anyMatch(c -> c.contains(text));
    }

    void place(int x, int y, int z, BlockState state) {
        // Only the UPDATE_CLIENTS flag is passed, so no neighbour updates are requested.
        level.setBlock(new BlockPos(x, y, z), state, Block.UPDATE_CLIENTS);
    }

    BlockState block(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }

    int count(Item item) {
        int n = 0;
        // Adds the stack sizes of every slot holding the item, so split stacks are summed.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++)
            if (p.getInventory().getItem(i).is(item)) n += p.getInventory().getItem(i).getCount();
        return n;
    }
}
