/*
 * Holds the block tag key bulk_materials in the mod namespace; which blocks belong to it comes
 * from tag data, not from this code.
 */
package com.bravaro.createbulklogistics;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class AllTags {
    public static final TagKey<Block> BULK_MATERIALS = TagKey.create(Registries.BLOCK, CreateBulkLogistics.asResource("bulk_materials"));

    private AllTags() {
    }
}
