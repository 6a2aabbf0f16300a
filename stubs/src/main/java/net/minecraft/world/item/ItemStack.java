// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.getCount());
                // The stub writes the whole stack as NBT; the game writes the item and a component
                // patch.
                if (!stack.isEmpty()) buf.writeNbt((CompoundTag) stack.save(buf.registryAccess()));
            },
            buf -> {
                int count = buf.readVarInt();
                return count <= 0 ? EMPTY : parseOptional(buf.registryAccess(), buf.readNbt()).copyWithCount(count);
            });
    private static final String CUSTOM_DATA = "minecraft:custom_data";

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public int getMaxStackSize() { return getItem().getMaxStackSize(); }
    /**
     * The game also reports a damaged damageable item as not stackable; this stub checks only the
     * max stack size.
     */
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean hasFoil() { return getItem().isFoil(this); }
    public Component getHoverName() { return getItem().getName(this); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    public ItemStack split(int amount) {
        ItemStack result = copyWithCount(Math.min(amount, getCount()));
        shrink(result.getCount());
        return result;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public <T> void set(DataComponentType<? super T> type, T value) { components.put(type, value); }
    public void remove(DataComponentType<?> type) { components.remove(type); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components));
    }

    /**
     * Only the custom data component is saved here; the game saves every component that differs
     * from the item's defaults.
     */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CustomData data = getOrDefault(DataComponents.CUSTOM_DATA, null);
        if (data != null) {
            CompoundTag comps = new CompoundTag();
            comps.put(CUSTOM_DATA, data.copyTag());
            tag.put("components", comps);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = tag == null || !tag.contains("id") ? null : BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag comps = tag.getCompound("components");
        // Only custom data is read back, matching what save writes.
        if (comps.contains(CUSTOM_DATA)) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound(CUSTOM_DATA)));
        return stack;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
