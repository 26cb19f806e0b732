// Stand-in for Minecraft's BossEvent: a boss bar's name, colour and progress.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected BossBarColor color;
    protected float progress = 1.0f;

    /**
     * The id and overlay are dropped, where Minecraft keeps both and returns them from getId and
     * getOverlay.
     */
    protected BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name; this.color = color;
    }

    public Component getName() { return name; }
    public BossBarColor getColor() { return color; }
    public float getProgress() { return progress; }

    public void setName(Component name) { this.name = name; }
    public void setColor(BossBarColor color) { this.color = color; }
    public void setProgress(float progress) { this.progress = progress; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
