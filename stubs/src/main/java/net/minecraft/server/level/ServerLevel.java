// Stand-in for Minecraft's ServerLevel: blocks in a map (air where none is set) and a list of entities.
// Particles are counted by kind and explosions printed; neither is simulated.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public final Map<String, Integer> particles = new HashMap<>();
    public final List<String> explosions = new ArrayList<>();

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        return true;
    }

    /** The blocks that are not air. */
    public Map<BlockPos, BlockState> getBlocks() { return blocks; }

    /**
     * Fixed to -64 up to 319, where Minecraft takes the build bounds from the dimension type.
     */
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() >= 320; }

    /** The stand-in has no block entities. */
    public Object getBlockEntity(BlockPos pos) { return null; }

    public void addFreshEntity(Entity e) { entities.add(e); }
    public void removeEntity(Entity e) { entities.remove(e); }
    public List<Entity> getAllEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Entity e : entities) if (e instanceof Player p && p.getUUID().equals(id)) return p;
        return null;
    }

    public DamageSources damageSources() { return damageSources; }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Tallies count by kind and returns count; Minecraft sends the particles to nearby players
        // and returns how many players got them.
        particles.merge(type.name(), count, Integer::sum);
        return count;
    }

    /**
     * Nothing is damaged, pushed or broken; the explosion is only recorded and printed.
     */
    public void explode(Entity source, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
        String e = String.format(Locale.ROOT, "%.2f %.2f %.2f power %.1f", x, y, z, power);
        explosions.add(e);
        System.out.println("[explode] " + e);
    }

    public void tick() {
        for (Entity e : new ArrayList<>(entities)) e.tick();
    }
}
