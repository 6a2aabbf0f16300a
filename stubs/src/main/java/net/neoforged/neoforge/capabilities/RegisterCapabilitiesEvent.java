// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.neoforge.capabilities;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> cap, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        cap.providers.add((level, pos, state, be, ctx) -> be != null && be.getType() == type ? provider.getCapability((BE) be, ctx) : null);
    }

    /**
     * With no blocks given, this stub registers a provider that never matches, unlike NeoForge,
     * which throws.
     */
    public <T, C> void registerBlock(BlockCapability<T, C> cap, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        Set<Block> valid = new HashSet<>(Arrays.asList(blocks));
        cap.providers.add((level, pos, state, be, ctx) -> valid.contains(state.getBlock()) ? provider.getCapability(level, pos, state, be, ctx) : null);
    }
}
