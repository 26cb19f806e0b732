// Stand-in for Minecraft's Entity: position, facing, box, motion, fire, age and data attachments. No physics.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private final String name;
    private final float width, height;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private int remainingFireTicks;
    public int tickCount;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(Level level, String name, float width, float height, UUID uuid) {
        this.level = level; this.name = name; this.width = width; this.height = height; this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Component getName() { return Component.literal(name); }

    public abstract boolean isAlive();

    public void tick() {
        tickCount++;
        // Counts fire down by one with no damage; Minecraft hurts a burning entity every 20 ticks
        // and burns fire-immune ones down faster.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }

    public void setRot(float yaw, float pitch) { yRot = yaw; xRot = pitch; }

    /** Yaw 0 faces south (+z); pitch above 0 looks down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Eyes sit at 0.9 of the height for every entity; Minecraft uses each type's eye height, 0.85
     * of the height unless set, and 1.62 for a standing player.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + height * 0.9, z); }
    public float getBbHeight() { return height; }
    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }

    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }
    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public int getRemainingFireTicks() { return remainingFireTicks; }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> t = type.get();
        return (T) attachments.computeIfAbsent(t, k -> t.defaultValue());
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) { attachments.put(type.get(), value); }

    /** The attachments with a serializer, each encoded under its registry id. */
    public Map<String, Object> serializeAttachments(boolean copyOnDeathOnly) {
        Map<String, Object> tag = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            if (type.serializer() != null && (type.copyOnDeath() || !copyOnDeathOnly))
                tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), encode(type, value));
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) { return type.serializer().encode((T) value); }

    @SuppressWarnings("unchecked")
    public void deserializeAttachments(Map<String, Object> tag) {
        tag.forEach((id, value) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(ResourceLocation.parse(id));
            attachments.put(type, type.serializer().decode((Map<String, Object>) value));
        });
    }
}
