// Stand-in for Minecraft's Style: here only the click event of a text.
package net.minecraft.network.chat;

public record Style(ClickEvent getClickEvent) {
    public static final Style EMPTY = new Style(null);

    public Style withClickEvent(ClickEvent event) { return new Style(event); }
}
