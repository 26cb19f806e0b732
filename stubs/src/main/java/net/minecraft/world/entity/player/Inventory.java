// Stand-in for Minecraft's Inventory: 36 slots, slot 0 selected.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Merges into stacks of the same item, then fills empty slots; the stack given keeps what did not fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            ItemStack st = items[i];
            if (st.isEmpty() || st.getItem() != stack.getItem()) continue;
            int n = Math.min(stack.getCount(), st.getMaxStackSize() - st.getCount());
            st.grow(n);
            stack.shrink(n);
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty()) continue;
            items[i] = stack.copy();
            stack.shrink(stack.getCount());
        }
        return stack.isEmpty();
    }

    public void replaceWith(Inventory other) {
        System.arraycopy(other.items, 0, items, 0, items.length);
        selected = other.selected;
    }
}
