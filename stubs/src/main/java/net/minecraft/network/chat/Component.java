// Stand-in for Minecraft's Component: a chat text (a translatable one keeps its key) with a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public final class Component {
    private final String text;
    private Style style = Style.EMPTY;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }

    public static Component translatable(String key) { return new Component(key); }

    public Component withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public Style getStyle() { return style; }

    public String getString() { return text; }

    @Override
    public String toString() { return text; }
}
