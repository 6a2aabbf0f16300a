// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.of;

public class Blocks {
    public static final Block AIR = register("air", new Block(of().air()), true);
    public static final Block STONE = register("stone", new Block(of().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(of().strength(0.5F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(of().strength(0.5F)));
    public static final Block PODZOL = register("podzol", new Block(of().strength(0.5F)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(of().strength(0.5F)));
    public static final Block MUD = register("mud", new Block(of().strength(0.5F)));
    public static final Block BEDROCK = register("bedrock", new Block(of().strength(-1.0F, 3600000.0F)));
    public static final Block SAND = register("sand", new ColoredFallingBlock(new ColorRGBA(14406560), of().strength(0.5F)));
    public static final Block GRAVEL = register("gravel", new ColoredFallingBlock(new ColorRGBA(-8356741), of().strength(0.6F)));
    /**
     * A plain Block here; the game's dispenser is a DispenserBlock with a facing and a block
     * entity.
     */
    public static final Block DISPENSER = register("dispenser", new Block(of().strength(3.5F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(of().strength(5.0F, 6.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(of().strength(5.0F, 6.0F)));
    /**
     * A plain Block here, without the game's RailBlock shape and states.
     */
    public static final Block RAIL = register("rail", new Block(of().noOcclusion().strength(0.7F)));
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(of().noOcclusion().strength(-1.0F)), false);
    public static final Block WHITE_CONCRETE = concrete("white");
    public static final Block YELLOW_CONCRETE = concrete("yellow");
    public static final Block GREEN_CONCRETE = concrete("green");
    public static final Block BLUE_CONCRETE = concrete("blue");
    public static final Block RED_CONCRETE = concrete("red");
    public static final Block GRAY_CONCRETE = concrete("gray");
    public static final Block BLACK_CONCRETE = concrete("black");
    public static final Block GRAY_CONCRETE_POWDER = powder("gray", -12566464);
    public static final Block BLACK_CONCRETE_POWDER = powder("black", -15658735);

    /**
     * Empty; every block here is registered when this class first loads.
     */
    public static void bootStrap() {}

    private static Block concrete(String color) { return register(color + "_concrete", new Block(of().strength(1.8F))); }

    private static Block powder(String color, int dust) {
        return register(color + "_concrete_powder", new ColoredFallingBlock(new ColorRGBA(dust), of().strength(0.5F)));
    }

    private static Block register(String name, Block block) { return register(name, block, true); }

    private static Block register(String name, Block block, boolean withItem) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.BLOCK.register(id, block);
        if (withItem) BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
